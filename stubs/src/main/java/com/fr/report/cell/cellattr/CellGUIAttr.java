// Stand-in for the absent report-server runtime.
package com.fr.report.cell.cellattr;

/**
 * How a cell shows its value on the web: as HTML, as an image or as a file to download.
 */
public class CellGUIAttr {
    /** Shows the value as text. */
    public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr(false, false, false, null);

    private final boolean showAsHTML;

    private final boolean showAsImage;

    private final boolean showAsDownload;

    private final String fileName;

    public CellGUIAttr(boolean showAsHTML, boolean showAsImage, boolean showAsDownload, String fileName) {
        this.showAsHTML = showAsHTML;
        this.showAsImage = showAsImage;
        this.showAsDownload = showAsDownload;
        this.fileName = fileName;
    }

    public boolean isShowAsHTML() {
        return showAsHTML;
    }

    public boolean isShowAsImage() {
        return showAsImage;
    }

    public boolean isShowAsDownload() {
        return showAsDownload;
    }

    public String getFileName() {
        return fileName;
    }
}
