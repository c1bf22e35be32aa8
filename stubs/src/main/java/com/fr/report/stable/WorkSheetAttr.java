// Stand-in for the absent report-server runtime.
package com.fr.report.stable;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * Attributes of a sheet beyond its cells; this engine keeps none of them, so the tag stands alone.
 */
public class WorkSheetAttr implements XMLReadable {
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("WorkSheetAttr");
        writer.end();
    }

    public void readXML(XMLableReader reader) {
    }
}
