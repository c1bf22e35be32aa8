// Stand-in for the absent report-server runtime.
package com.fr.web;

import com.fr.json.JSONException;
import com.fr.stable.web.Repository;
import com.fr.web.output.adapter.StyleTagAdapter;

import java.awt.Color;
import java.awt.Dimension;

public final class BaseHTMLWriterUtils {
    private BaseHTMLWriterUtils() {
    }

    /**
     * Writes a colour background of the given size; no background writes nothing. The flag and
     * repository are taken for the callers.
     */
    public static void writeBackground(StyleTagAdapter adapter, Object background, Dimension size, boolean flag, Repository repository) throws JSONException {
        if (background instanceof Color) {
            adapter.css("background-color", String.format("#%06x", ((Color) background).getRGB() & 0xffffff));
            adapter.css("width", size.width + "px");
            adapter.css("height", size.height + "px");
        }
    }
}
