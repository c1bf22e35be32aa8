// Stand-in for the absent report-server runtime.
package com.fr.stable.xml;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes XML tag by tag; attributes belong to the tag last started until something else is
 * written into it.
 */
public class XMLPrintWriter {
    private static final String XML_VERSION = "1";

    private final PrintWriter out;

    private final Deque<String> tags = new ArrayDeque<String>();

    private boolean tagOpen;

    public XMLPrintWriter(Writer writer) {
        this.out = new PrintWriter(writer);
    }

    public void startTAG(String tag) {
        closeStartTag();
        out.print("<" + tag);
        if (tags.isEmpty()) {
            // The root records the version the file is written in, so it reads back as current.
            attr("xmlVersion", XML_VERSION);
        }
        tags.push(tag);
        tagOpen = true;
    }

    /**
     * A null value writes nothing.
     */
    public void attr(String name, Object value) {
        if (value != null) {
            out.print(" " + name + "=\"" + escape(String.valueOf(value)) + "\"");
        }
    }

    public void end() {
        String tag = tags.pop();
        if (tagOpen) {
            out.print("/>");
            tagOpen = false;
        } else {
            out.print("</" + tag + ">");
        }
    }

    public void flush() {
        out.flush();
    }

    private void closeStartTag() {
        if (tagOpen) {
            out.print(">");
            tagOpen = false;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
