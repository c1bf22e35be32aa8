// Stand-in for the absent report-server runtime.
package com.fr.stable.xml;

public interface XMLReadable {
    void readXML(XMLableReader reader);
}
