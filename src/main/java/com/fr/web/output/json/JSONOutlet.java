/*
 * Builds the JSON description of one report page for the web viewer. out() fills a single output
 * object in this order: page index, header, page content, session id, charts, then footer. The
 * chart list is picked out of the finished content, so the content must be built first. The page
 * content holds one detail entry per clipped page, each made of layout info, rows of cells and
 * float elements. One JSONCellOutlet, created with its build actions, is reused for every cell,
 * and the repository supplies the resolution and the session.
 */
package com.fr.web.output.json;

import com.fr.base.Base64;
import com.fr.base.DynamicNumberList;
import com.fr.base.FRContext;
import com.fr.base.chart.BaseChartPainter;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.json.JSONUtils;
import com.fr.page.ClippedPageProvider;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportPageProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.stable.ColumnRow;
import com.fr.stable.web.Repository;
import com.fr.web.BaseHTMLWriterUtils;
import com.fr.web.output.AbstractOutlet;
import com.fr.web.output.adapter.StyleTagAdapter;
import com.fr.web.output.common.ReportHFUtils;
import com.fr.web.output.exception.OutputException;
import com.fr.web.output.json.cell.CellBuildAction;
import com.fr.web.output.json.cell.CellColRowBuildAction;
import com.fr.web.output.json.cell.CellNameHyperlinkGroupBuildAction;
import com.fr.web.output.json.cell.CellStyleBuildAction;
import com.fr.web.output.json.cell.JSONCellOutlet;
import com.fr.web.output.json.cell.PageCellValueBuildAction;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class JSONOutlet extends AbstractOutlet<JSONObject> {
    /**
     * Supplies the pixel resolution used for every length conversion, the session id, and the
     * context passed to the cell, chart, float and image writers.
     */
    public Repository repo;

    private JSONObject output = new JSONObject();
    private ReportPageProvider reportPage;
    /**
     * Initialized before the constructor body runs, so the constructor can hand it the repository;
     * the same instance is reset for each cell in rowOutput.
     */
    private JSONCellOutlet cellOutlet = createPageJSONCellOutlet();
    /**
     * Only read in out(); while false, the content starts directly below the top margin.
     */
    private boolean showHeaderAndFooter;

    public JSONOutlet(ReportPageProvider reportPage, Repository repo){
        this.reportPage = reportPage;
        this.repo = repo;
        cellOutlet.setRepository(repo);
    }

    public JSONObject out() throws Exception {
        //pageIndex
        reportPage.writePageIndex(output);

        ReportSettingsProvider settings = reportPage.getReportSettings();
        int resolution = repo.getResolution();
        int webPageWidth = reportPage.getWebPageWidth();
        int webPageHeight = reportPage.getWebPageHeight();

        // Margins are converted to whole pixels at the repository resolution; the header and
        // footer heights below use the fractional toPixD form.
        int marginTop = reportPage.getMarginTop().toPixI(resolution);
        int marginLeft = reportPage.getMarginLeft().toPixI(resolution);
        int marginBottom = reportPage.getMarginBottom().toPixI(resolution);
        int marginRight = reportPage.getMarginRight().toPixI(resolution);

        // Content top is the top margin plus, when header and footer are shown, the header height;
        // e.g. margin 20 and header 30 give 50, otherwise 20.
        int headerBottom = marginTop + (showHeaderAndFooter ? settings.getHeaderHeight().toPixI(resolution) : 0);

        //记录HeaderOutput
        JSONObject headerOutput = headerOutput(settings, marginTop, marginLeft, marginRight, webPageWidth);
        output.putOpt("header", headerOutput);

        double contentWidth = webPageWidth - marginLeft -marginRight;
        // The header and footer heights both come off the content, so with page height 1000,
        // margins 20 and 20, header 30 and footer 40, the height is 1000 - 40 - 30 - 40 = 890.
        double contentHeight = webPageHeight - marginTop - marginBottom - settings.getHeaderHeight().toPixD(resolution) - settings.getFooterHeight().toPixD(resolution);
        // The content rectangle starts at the left margin and headerBottom, and spans the page
        // width less both side margins, e.g. 800 - 20 - 20 = 760.
        JSONObject contentOutput = pageContentOutput(new Rectangle2D.Double(marginLeft, headerBottom, contentWidth, contentHeight));
        output.putOpt("pageContent", contentOutput);
        // sessionID
        output.putOpt("sessionID", repo.getSessionID());
        // 图表数组
        JSONArray charts = findCharts(contentOutput);
        output.putOpt("charts", charts);

        //FooterOutput
        JSONObject footer = footerOutput(settings, marginLeft, marginBottom, marginRight, webPageWidth, webPageHeight);
        output.putOpt("footer", footer);
        return output;
    }

    /**
     * Walks content.detail[].cellData.rows[].cells[].value, the shape that clippedPageOutput,
     * cellsOutput and rowOutput produce, and collects every cell value whose type is simplechart.
     * Missing or empty levels are skipped, so empty content gives an empty array, never null.
     */
    private JSONArray findCharts(JSONObject content) {
        JSONArray charts = new JSONArray();
        if (content != null && content.length() > 0) {
            JSONArray details = content.optJSONArray("detail");
            if (details != null && details.length() > 0) {
                for (int d = 0; d < details.length(); d++) {
                    JSONObject detail = details.optJSONObject(d);
                    if (detail != null && detail.length() > 0) {
                        JSONObject cellData = detail.optJSONObject("cellData");
                        if (cellData != null) {
                            JSONArray rows = cellData.optJSONArray("rows");
                            if (rows != null && rows.length() > 0) {
                                for (int r = 0; r < rows.length(); r++) {
                                    JSONObject row = rows.optJSONObject(r);
                                    if (row != null && row.length() > 0) {
                                        JSONArray cells = row.optJSONArray("cells");
                                        if (cells != null && cells.length() > 0) {
                                            for (int c = 0; c < cells.length(); c++) {
                                                JSONObject cell = cells.optJSONObject(c);
                                                if (cell != null) {
                                                    JSONObject cellValue = cell.optJSONObject("value");
                                                    if (cellValue != null && ComparatorUtils.equals("simplechart", cellValue.optString("type"))) {
                                                        charts.put(cellValue);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return charts;
    }

    /**
     * Combines the per-row heights, the per-column widths, the row and column counts and, when
     * set, the frozen column and row of this clipped page.
     */
    private JSONObject pageLayoutInfoOutput(ClippedPageProvider cpp) throws JSONException {
        JSONObject pageLayoutInfo = new JSONObject();
        fillRowHeightAndColWidth(cpp, pageLayoutInfo);
        fillRowAndColCount(cpp, pageLayoutInfo);
        fillFrozenInfo(pageLayoutInfo);
        return pageLayoutInfo;
    }

    @Override
    public JSONObject headerOutput(ReportSettingsProvider settings, int headerTop, int marginLeft, int marginRight, int webPageWidth) throws JSONException {
        ReportHFProvider reportHeader = reportPage.getHeader();

        if (reportHeader != null) {
            // Header band: placed at the left margin and headerTop, as wide as the page less both
            // side margins, and as tall as the header height in pixels.
            Rectangle2D dim = new Rectangle2D.Double(marginLeft, headerTop, webPageWidth - marginLeft - marginRight, settings.getHeaderHeight().toPixD(repo.getResolution()));
            // A missing header, or a band with zero or negative width or height, yields null
            // instead of an image.
            if (dim.getWidth() > 0 && dim.getHeight() > 0) {
                return createReportHF(reportHeader, dim, reportPage, repo);
            }
        }
        return null;
    }

    @Override
    public JSONObject footerOutput(ReportSettingsProvider settings, int marginLeft, int marginBottom, int marginRight, int webPageWidth, int webPageHeight) throws JSONException {
        ReportHFProvider reportFooter = reportPage.getFooter();
        if(reportFooter != null) {
            // The footer sits just above the bottom margin: with page height 1000, bottom margin
            // 20 and footer 40, its top is 1000 - 20 - 40 = 940.
            Rectangle2D dim = new Rectangle2D.Double(marginLeft, webPageHeight - marginBottom - settings.getFooterHeight().toPixD(repo.getResolution()), webPageWidth -marginLeft -marginRight, settings.getFooterHeight().toPixD(repo.getResolution()));
            if(dim.getWidth() > 0 && dim.getHeight() > 0) {
                return createReportHF(reportFooter, dim, reportPage, repo);
            }
        }
        return null;
    }

    @Override
    public JSONObject pageContentOutput(Rectangle2D contentBounds) throws Exception {
        JSONObject result = new JSONObject();
        // The background is sized to the content bounds, not to the whole page.
        JSONObject background = createBackground(contentBounds);
        result.putOpt("background", background);
        JSONArray detail = new JSONArray();
        result.put("detail", detail);

        ClippedPageProvider[] pages = reportPage.getPages();

        // One detail entry per clipped page, in the order getPages returns them; each result of
        // output is cast to JSONObject.
        for (ClippedPageProvider page : pages) {
            detail.put((JSONObject)page.output(this, null, repo, ""));
        }
        return result;
    }

    private JSONObject createReportHF(ReportHFProvider rhf, Rectangle2D dim, ReportPageProvider reportPage, Repository repo)
            throws JSONException {
        JSONObject hf = new JSONObject();
        JSONUtils.putRectangle(hf, dim.getX(), dim.getY(), dim.getWidth(), dim.getHeight());
        // The header or footer is rendered to an image of the given bounds and sent as a Base64
        // PNG string next to its rectangle.
        hf.put("image", Base64.encode(ReportHFUtils.createReportHFBufferedImage(rhf, dim, reportPage, repo), "png"));
        return hf;
    }

    @Override
    public JSONObject clippedPageOutput(ClippedPageProvider cpp, JSONObject content, String detail) throws JSONException, OutputException {
        JSONObject json = new JSONObject();
        json.put("pageLayoutInfo", pageLayoutInfoOutput(cpp));
        json.put("cellData", cellsOutput(cpp));

        JSONArray floats = new JSONArray();
        json.put("floats", floats);
        Iterator iterator = cpp.floatIterator();
        while (iterator.hasNext()){
            floats.put(writeFloatElement((FloatElement)iterator.next()));
        }
        return json;
    }

    private JSONObject cellsOutput(ClippedPageProvider cpp) throws OutputException, JSONException {
        JSONObject output = new JSONObject();
        fillRowsInfo(cpp, output);
        return output;
    }

    private void fillRowsInfo(ClippedPageProvider cpp, JSONObject output) throws OutputException, JSONException {
        JSONArray array = new JSONArray();
        // One entry per row index from 0 to getRowCount() - 1, each listing that row's cells.
        for(int i=0; i < cpp.getRowCount(); i++){
            array.put(rowOutput(cpp, i));
        }
        output.put("rows", array);
    }


    private void fillFrozenInfo(JSONObject pageLayoutInfo) throws JSONException {
        // Frozen columns and rows come from the whole page's attributes, so every clipped page
        // reports the same values.
        ColumnRow columnRow = reportPage.getReportPageAttr().getFreezeColumnRow();
        if(columnRow != null){
            pageLayoutInfo.put("frozenColumn", columnRow.getColumn());
            pageLayoutInfo.put("frozenRow", columnRow.getRow());
        }
    }

    private void fillRowHeightAndColWidth(ClippedPageProvider cpp, JSONObject json) throws JSONException {
        json.put("rowHeight",getPixJsonArray(cpp.getRowHeightDynamicPixList()));
        json.put("colWidth", getPixJsonArray(cpp.getColumnWidthDynamicPixList()));
    }

    private void fillRowAndColCount(ClippedPageProvider cpp, JSONObject json) throws JSONException {
        json.put("rowCount", cpp.getRowCount());
        json.put("colCount", cpp.getColumnCount());
    }

    /**
     * Copies list entries 0 to size() - 1, in order, into a JSON array.
     */
    private JSONArray getPixJsonArray(DynamicNumberList list){
        JSONArray array = new JSONArray();
        for(int i = 0; i < list.size(); i++){
            array.put(list.get(i));
        }
        return array;
    }

    private JSONObject rowOutput(ClippedPageProvider cpp, int rowIndex) throws OutputException, JSONException {
        //rowIndex
        Iterator iter = cpp.getRow(rowIndex);
        JSONObject rowOutput = new JSONObject();
        rowOutput.put("row", rowIndex);
        //rows have cells
        JSONArray cells = new JSONArray();
        while (iter.hasNext()){
            CellElement ce = (CellElement)iter.next();
            // A merged cell's size is the sum of the column widths and row heights it spans.
            int width = sumPix(cpp.getColumnWidthDynamicPixList(), ce.getColumn(), ce.getColumnSpan());
            int height = sumPix(cpp.getRowHeightDynamicPixList(), ce.getRow(), ce.getRowSpan());
            Dimension d = new Dimension(width, height);
            //cells
            cellOutlet.setCellDimension(d);
            cellOutlet.resetCell(ce);
            cells.put(cellOutlet.out());
        }
        rowOutput.put("cells", cells);
        return rowOutput;
    }

    /**
     * Sums span entries starting at pos: widths 50, 60 and 70 at positions 2 to 4, with pos 2 and
     * span 3, give 180; a span of 0 gives 0.
     */
    private int sumPix(DynamicNumberList pixList, int pos, int span){
        int sumPix = 0;
        for(int i = pos ; i < pos+span; i++){
            sumPix += pixList.get(i);
        }
        return sumPix;
    }

    @Override
    public JSONObject chartOutput(ClippedPageProvider pageProvider, JSONObject content, BaseChartPainter chartPainter, Dimension size) throws JSONException {
        // The chart's own JSON config, sized to the given dimension, becomes the output for the
        // chart cell.
        return chartPainter.createJSONConfig(repo, size.width, size.height);
    }

    /**
     * A float that fails to serialize is logged and replaced by an empty object, so the floats
     * array keeps one entry per float and the page still renders.
     */
    private JSONObject writeFloatElement(FloatElement fe){
        try {
            return fe.toJSONObject(repo);
        } catch (JSONException e) {
            FRContext.getLogger().error(e.getMessage(),e);
        }
        return new JSONObject();
    }

    private JSONObject createBackground(Rectangle2D contentBounds) throws JSONException {
        ReportSettingsProvider reportAttrSet = reportPage.getReportSettings();
        reportAttrSet.getBackground();

        StyleTagAdapter adapter = new StyleTagAdapter();
        // Bounds are truncated to whole pixels, e.g. 890.6 becomes 890.
        Dimension dim = new Dimension((int) contentBounds.getWidth(), (int) contentBounds.getHeight());

        // The background is written as style properties into the adapter, whose collected style
        // JSON is returned.
        BaseHTMLWriterUtils.writeBackground(adapter, reportAttrSet.getBackground(), dim, false, repo);
        return adapter.getStyleJson();
    }
    /**
     * Builds the per-cell outlet with four build actions, added in this order: column/row, value,
     * style, then name/hyperlink group.
     */
    private JSONCellOutlet createPageJSONCellOutlet(){
        JSONCellOutlet cb = new JSONCellOutlet();
        CellBuildAction[] buildActions = new CellBuildAction[]{
                new CellColRowBuildAction(),
                new PageCellValueBuildAction(),
                new CellStyleBuildAction(),
                new CellNameHyperlinkGroupBuildAction()
        };
        for (CellBuildAction ba : buildActions){
            cb.addCellPutAction(ba);
        }
        return cb;
    }
}
