// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.InputStream;

public final class BaseXMLUtils {
    private BaseXMLUtils() {
    }

    /**
     * Reads the XML into the object and gives the object back; the stream is closed.
     */
    public static XMLReadable readXMLFile(InputStream in, XMLReadable readable) throws Exception {
        try {
            XMLableReader.create(in).readXMLObject(readable);
            return readable;
        } finally {
            in.close();
        }
    }
}
