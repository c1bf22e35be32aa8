/*
 * Wraps another result element-case report and forwards the header, footer, settings, workbook,
 * recalculation and mapping calls to it. Subclasses reuse this forwarding and replace only the
 * behaviour they change. A few members answer on their own instead of delegating, and the XML and
 * element iteration calls throw UnsupportedOperationException.
 */
package com.fr.report.core;

import com.fr.main.FineBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.report.Report;
import com.fr.report.report.ResultECReport;
import com.fr.report.report.ResultReport;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Iterator;
import java.util.Map;

public abstract class PackedReport implements ResultECReport {
    private static final long serialVersionUID = -1852168617535607450L;

    /**
     * The wrapped report; the constructor does not check it for null, so the forwarding methods
     * need a non-null value.
     */
    protected ResultECReport packee;

    public PackedReport(ResultECReport packee) {
        this.packee = packee;
    }

    /**
     * Exposes the wrapped report through the wider ResultReport type.
     */
    public ResultReport getPackee() {
        return packee;
    }

    public ReportHFProvider getFooter(int pageIndex) {
        return packee.getFooter(pageIndex);
    }

    public ReportHFProvider getHeader(int pageIndex) {
        return packee.getHeader(pageIndex);
    }

    public ReportSettingsProvider getReportSettings() {
        return packee.getReportSettings();
    }

    public FineBook getBook() {
        return packee.getBook();
    }

    public ResultWorkBook getResultWorkBook() {
        return packee.getResultWorkBook();
    }

    public void setFooter(int pageIndex, ReportHF footer) {
        packee.setFooter(pageIndex, footer);
    }

    public void setHeader(int pageIndex, ReportHF header) {
        packee.setHeader(pageIndex, header);
    }

    public void setReportSettings(ReportSettingsProvider reportSettings) {
        packee.setReportSettings(reportSettings);
    }

    public void setResultWorkBook(ResultWorkBook rwb) {
        packee.setResultWorkBook(rwb);
    }


    /**
     * 重新计算报表
     *
     * @param report 报表
     * @param parameterMap 参数Map
     */
    public void recalculate(Report report, Map parameterMap) {
        packee.recalculate(report, parameterMap);
    }

    /**
     * Does nothing and does not reach the wrapped report.
     */
    public void shrinkToFitPaper(Calculator calculator) {

    }

    /**
     * 判断当前报表是否为单元格报表.
     * @return 总是返回true
     */
    public boolean isElementCaseReport() {
        // Answers true itself without asking the wrapped report.
        return true;
    }

    public int[] getRowMappingArray() {
        return packee.getRowMappingArray();
    }

    public int[] getColumnMappingArray() {
        return packee.getColumnMappingArray();
    }

    public Iterator iteratorOfElementCase() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the argument unchanged and ignores the wrapped report.
     */
    public ResultECReport processWidgetAsImage(ResultECReport obj) {
        return obj;
    }

    public void writeXML(XMLPrintWriter writer) {
        throw new UnsupportedOperationException();
    }

    public void readXML(XMLableReader reader) {
        throw new UnsupportedOperationException();
    }

    /**
     * Clones the wrapped report as well, so the copy and the original never share one wrapped
     * object; a null wrapped report stays null.
     */
    public Object clone() throws CloneNotSupportedException {
        PackedReport cloned = (PackedReport) super.clone();
        if (packee != null) {
            cloned.packee = (ResultECReport) packee.clone();
        }

        return cloned;
    }
}
