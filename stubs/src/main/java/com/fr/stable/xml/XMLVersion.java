// Stand-in for the absent report-server runtime.
package com.fr.stable.xml;

/**
 * The version an XML file was written in. A file that records none was written before versions
 * were kept, so it needs updating.
 */
public class XMLVersion {
    private final String version;

    public XMLVersion(String version) {
        this.version = version;
    }

    public boolean needVersionUpdate() {
        return version == null || version.length() == 0;
    }
}
