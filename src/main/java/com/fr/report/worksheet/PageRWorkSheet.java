/*
 * Holds result cells of one paged sheet and can shrink them to a paper size given through
 * calculator variables. shrinkToFitPaper reads a fit flag and the paper width and height.
 * adjustPaperSetting then sets the paper and returns the width left after margins.
 * resizeElementCase scales every row height and column width by that width over the total column
 * width, never going below 0.75.
 */
package com.fr.report.worksheet;

import com.fr.base.DynamicUnitList;
import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.base.Utils;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.CellElementCaseCreator;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cell.PageCellCaseCreator;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.report.PageECReport;
import com.fr.report.stable.ReportSettings;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;
import com.fr.stable.unit.FU;

public class PageRWorkSheet extends AbstractResECWorkSheet implements PageECReport {

    /**
     * Calculator names for the fit flag and the target paper size in pixels.
     */
    private static final String FIT = "__fit__";
    private static final String PAPER_WIDTH = "_paperWidth";
    private static final String PAPER_HEIGHT = "_paperHeight";

    /**
     * Lower bound on the scale factor; smaller factors are raised to it.
     */
    private static final double MIN_SCALE = 0.75;

    public PageRWorkSheet() {

    }

    public void addCellElement(ResultCellElement ele){
        super.addCellElement(ele);
    }

    public void addCellElement(ResultCellElement ele, boolean fire){
        super.addCellElement(ele, fire);
    }

    public boolean removeCellElement(ResultCellElement ele){
        return super.removeCellElement(ele);
    }

    public ResultCellElement removeResultCellElement(final int column, final int row) {
        return (ResultCellElement)super.removeCellElement(column, row);
    }

    /**
     * New cells of this sheet are made by the page cell creator.
     */
    protected CellElementCaseCreator getDefaultCellElementCaseCreator() {
        return PageCellCaseCreator.getInstance();
    }

    public PageRWorkSheet cloneWithoutCell() throws CloneNotSupportedException{
        return (PageRWorkSheet)super.cloneWithoutCellCase();
    }

    /**
     * 创建默认单元格
     * @return 创建的单元格
     */
    protected CellElement createDefaultCellElementCase() {
        return new DefaultPageCellElement();
    }

    /**
     * Does nothing unless the fit variable reads as "true" in any case and both sizes parse as
     * numbers; any evaluation or parse failure also leaves the sheet unchanged. Only when both
     * sizes are zero or less does it stop, so one positive size is enough to go on.
     */
    public void shrinkToFitPaper(Calculator calculator) {
        double paperWidth;
        double paperHeight;
        try {
            Object fit = calculator.eval(FIT);
            if(!Boolean.valueOf(Utils.objectToString(fit))) {
                return;
            }

            paperWidth = Double.parseDouble(Utils.objectToString(calculator.eval(PAPER_WIDTH)));
            paperHeight = Double.parseDouble(Utils.objectToString(calculator.eval(PAPER_HEIGHT)));

            if(paperWidth <= 0 && paperHeight <= 0){
                return;
            }
        } catch (UtilEvalError e) {
            return;
        } catch (Exception ex) {
            return;
        }
        // The paper is set first so the margins subtracted come from the same settings that will
        // be used.
        double usableWidth = adjustPaperSetting(paperWidth, paperHeight);
        resizeElementCase(usableWidth, paperHeight);
    }

    /**
     * Sets the report paper to the given pixel size at 96 DPI and returns the width left after the
     * left and right margins. For example, 800 with 20 and 20 margins gives 760. This changes the
     * sheet's paper setting; a sheet with none first gets settings of its own, so the shared
     * DEFAULTSETTINGS stay as they are.
     */
    private double adjustPaperSetting(double paperWidth, double paperHeight) {
        ReportSettingsProvider rs = this.getReportSettings();
        if (rs == null) {
            rs = new ReportSettings();
            this.setReportSettings(rs);
        }
        PaperSettingProvider ps = rs.getPaperSetting();
        FU width = FU.valueOfPix((int)paperWidth, 96);
        FU height = FU.valueOfPix((int)paperHeight, 96);
        ps.setPaperSize(new PaperSize(width, height));
        Margin margin = ps.getMargin();
        paperWidth -= margin.getLeft().add(margin.getRight()).toPixD(96);
        return paperWidth;
    }

    /**
     * 根据页面纸张大小调整报表大小
     */
    protected void resizeElementCase(double paperWidth, double paperHeight) {

        // Rows and columns get the same factor, so the proportions are kept. For example, a usable
        // width of 760 over columns totalling 1000 pixels gives 0.76, while 600 over 1000 gives
        // 0.6, which is raised to 0.75.
        DynamicUnitList rhList = this.getRowHeightList_DEC();
        DynamicUnitList cwList = this.getColumnWidthList_DEC();
        int rowCount = this.getRowCount();
        int columnCount = this.getColumnCount();

        // 纸张可用宽度与报表总列宽之比
        double scale = paperWidth / cwList.getRangeValue(0, columnCount).toPixI(96);
        scaleColumnRow(rowCount, rhList, scale);
        scaleColumnRow(columnCount, cwList, scale);
    }

    private void scaleColumnRow(int count, DynamicUnitList list, double scale) {
        // A factor of exactly 1 leaves the list untouched.
        if(scale == 1) {
            return;
        }
        if(scale < MIN_SCALE) {
            scale = MIN_SCALE;
        }
        for(int i = 0; i < count; i++){
            long sizeFU = list.get(i).toFU();
            // Sizes are scaled in FU and truncated to a whole FU; for example 100000 FU at 0.75
            // becomes 75000.
            list.set(i, FU.getInstance((long)(sizeFU * scale)));
        }
    }
}
