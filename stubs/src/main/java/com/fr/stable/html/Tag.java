// Stand-in for the absent report-server runtime.
package com.fr.stable.html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML element built in code; toString gives its markup.
 */
public class Tag {
    private final String name;

    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    private final Map<String, String> styles = new LinkedHashMap<String, String>();

    private final List<Object> children = new ArrayList<Object>();

    public Tag(String name) {
        this.name = name;
    }

    public Tag cls(String cls) {
        return attr("class", cls);
    }

    public Tag ids(String id) {
        return attr("id", id);
    }

    public Tag attr(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public Tag css(String key, String value) {
        styles.put(key, value);
        return this;
    }

    public Tag sub(Tag child) {
        children.add(child);
        return this;
    }

    /**
     * Adds escaped text.
     */
    public Tag text(String text) {
        children.add(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        return this;
    }

    public String toString() {
        StringBuilder html = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            html.append(" ").append(attribute.getKey()).append("=\"").append(attribute.getValue()).append("\"");
        }
        if (!styles.isEmpty()) {
            html.append(" style=\"");
            for (Map.Entry<String, String> style : styles.entrySet()) {
                html.append(style.getKey()).append(":").append(style.getValue()).append(";");
            }
            html.append("\"");
        }
        html.append(">");
        for (Object child : children) {
            html.append(child);
        }
        return html.append("</").append(name).append(">").toString();
    }
}
