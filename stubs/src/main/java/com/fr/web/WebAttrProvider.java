// Stand-in for the absent report-server runtime.
package com.fr.web;

/**
 * Web attributes: the CSS and JavaScript files pages import.
 */
public interface WebAttrProvider {
    int getCSSImportCount();

    String getCSSImport(int index);

    int getJSImportCount();

    String getJSImport(int index);
}
