// Stand-in for the absent report-server runtime.
package com.fr.base;

/**
 * The environment the server runs in: a folder holding its configuration files.
 */
public class Env {
    private final String path;

    public Env(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
