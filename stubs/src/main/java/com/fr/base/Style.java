// Stand-in for the absent report-server runtime.
package com.fr.base;

import java.text.Format;

/**
 * How a cell is shown: the format of its value and how an image fills it.
 */
public class Style {
    /** No format, image at its own size. */
    public static final Style DEFAULT_STYLE = new Style(null, 0);

    private final Format format;

    private final int imageLayout;

    public Style(Format format, int imageLayout) {
        this.format = format;
        this.imageLayout = imageLayout;
    }

    public Format getFormat() {
        return format;
    }

    public int getImageLayout() {
        return imageLayout;
    }

    /**
     * The text of a value in a format; a value the format cannot take is shown as it is, null as
     * nothing.
     */
    public static String valueToText(Object value, Format format) {
        if (value == null) {
            return "";
        }
        if (format != null) {
            try {
                return format.format(value);
            } catch (IllegalArgumentException e) {
                return value.toString();
            }
        }
        return value.toString();
    }
}
