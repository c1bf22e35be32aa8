// Stand-in for the absent report-server runtime.
package com.fr.general.xml;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Base64;

/**
 * Bytes in XML: Base64 text in the bytes attribute of the tag being written or read.
 */
public final class GeneralXMLTools {
    private GeneralXMLTools() {
    }

    public static void writeByteArray(XMLPrintWriter writer, byte[] bytes) {
        writer.attr("bytes", Base64.getEncoder().encodeToString(bytes));
    }

    /**
     * The bytes of the current tag, or null when it holds none.
     */
    public static byte[] readByteArray(XMLableReader reader) {
        String text = reader.getAttrAsString("bytes", null);
        return text == null ? null : Base64.getDecoder().decode(text);
    }
}
