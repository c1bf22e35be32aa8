// Stand-in for the absent report-server runtime.
package com.fr.xml;

import com.fr.base.Style;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The styles templates share, kept once for the server; in XML each is its image layout and,
 * where it has one, a number or date pattern.
 */
public final class SynchronizedStyleList implements XMLReadable {
    private static final SynchronizedStyleList INSTANCE = new SynchronizedStyleList();

    private final List<Style> styles = new ArrayList<Style>();

    private SynchronizedStyleList() {
    }

    public static SynchronizedStyleList getSynchronizedStyleList() {
        return INSTANCE;
    }

    /**
     * The index of the style in the list; a style not there yet is added.
     */
    public synchronized int indexOfStyle(Style style) {
        int index = styles.indexOf(style);
        if (index < 0) {
            styles.add(style);
            index = styles.size() - 1;
        }
        return index;
    }

    public synchronized Style getStyle(int index) {
        return styles.get(index);
    }

    public synchronized void xmlizeStyleList(XMLPrintWriter writer) {
        writer.startTAG("StyleList");
        for (Style style : styles) {
            writer.startTAG("Style");
            writer.attr("imageLayout", style.getImageLayout());
            Format format = style.getFormat();
            if (format instanceof DecimalFormat) {
                writer.attr("number", ((DecimalFormat) format).toPattern());
            } else if (format instanceof SimpleDateFormat) {
                writer.attr("date", ((SimpleDateFormat) format).toPattern());
            }
            writer.end();
        }
        writer.end();
    }

    /**
     * Replaces the list with the styles of a StyleList tag.
     */
    public synchronized void deXmlizeStyleList(XMLableReader reader) {
        styles.clear();
        reader.readXMLObject(this);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "Style".equals(reader.getTagName())) {
            String number = reader.getAttrAsString("number", null);
            String date = reader.getAttrAsString("date", null);
            Format format = number != null ? new DecimalFormat(number) : date != null ? new SimpleDateFormat(date) : null;
            styles.add(new Style(format, reader.getAttrAsInt("imageLayout", 0)));
        }
    }
}
