/*
 * Base for result sheets whose cells live in a ResultElementCaseBlockImplement, built through the
 * subclass's cell creator. Row and column mapping calls go straight to that block. Recalculation
 * clears old formula results and then passes every cell, a new Calculator and the parameters to
 * ReportUtils. Page sets are built by a generator created by name through StableFactory. Which
 * generator is used depends on whether both mapping arrays exist, and the pages are then wrapped
 * in an ArrayPageSet.
 */
package com.fr.report.worksheet;

import com.fr.main.workbook.ResultWorkBook;
import com.fr.page.PageGeneratorProvider;
import com.fr.page.PageSetProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.report.ReportHelper;
import com.fr.report.block.ElementCaseBlockImplement;
import com.fr.report.block.ResultElementCaseBlockImplement;
import com.fr.report.cell.CellElementCaseCreator;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.core.ReportUtils;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.Report;
import com.fr.report.report.ResultECReport;
import com.fr.script.Calculator;
import com.fr.stable.bridge.StableFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractResECWorkSheet extends AbstractECReport implements ResultECReport
{
	public ResultWorkBook getResultWorkBook() 
	{
	    // The book set on this sheet must be a ResultWorkBook, or the cast throws.
	    return (ResultWorkBook)super.getBook();
	}
    
	public int[] getRowMappingArray() 
	{
		return getResultElementCase().getRowMappingArray();	
	}
	
	public void setRowMappingArray(int[] rowMapping) 
	{
		getResultElementCase().setRowMappingArray(rowMapping);
	}
	
	public int[] getColumnMappingArray() 
	{
		return getResultElementCase().getColumnMappingArray();	
	}

	public void setColumnMappingArray(int[] columnMapping) 
	{
		getResultElementCase().setColumnMappingArray(columnMapping);
	}
    
    /**
     * The default returns the given report unchanged.
     */
    public ResultECReport processWidgetAsImage(ResultECReport report)
    {
        return report;
    }
    
    private ResultElementCaseBlockImplement getResultElementCase()
    {
        // The cast holds because createElementCaseBlockImplement builds this type. A block of
        // another type would throw here.
        return (ResultElementCaseBlockImplement)this.block;
    }
    
    public void setResultWorkBook(ResultWorkBook book)
    {
    	super.setBook(book);
    }

    public void recalculate(Report report, Map parameterMap)
    {
       // The returned list is dropped and the parameter map is treated as unchanged.
       this.recalculate(report, parameterMap, false);
    }
    
    public List recalculate(Report report, Map parameterMap, boolean isParameterMapChanged)
    {
        // Earlier formula results are cleared first, so recalculation starts without values left
        // from a previous run.
        ReportHelper.clearFormulaResult(this);
        Iterator cellIterator = this.cellIterator();
        // This sheet is passed as the original report, together with a calculator made for this
        // call and an iterator over all of its cells.
        return recalculate(this, Calculator.createCalculator(), parameterMap, cellIterator, isParameterMapChanged);
    }
    
    protected List recalculate(Report originalReport, Calculator calculator, Map parameterMap, Iterator cellIterator)
    {
        // The same as the five-argument form, with the parameter map treated as unchanged.
        return recalculate(originalReport, calculator, parameterMap, cellIterator, false);
    }
    
    protected List recalculate(Report originalReport, Calculator calculator, Map parameterMap, Iterator cellIterator, boolean isParameterMapChanged)
    {
        return ReportUtils.recalculate(originalReport, calculator, parameterMap, cellIterator, isParameterMapChanged);
    }

	public PageSetProvider generateReportPageSet(PaperSettingProvider paperSet)
    {
        return generateReportPageSet(this, paperSet);
    }
   
    public PageSetProvider generateReportPageSet(ResultECReport report, PaperSettingProvider paperSet)
    {         
        // The keys "0" and "1" match the positions of the report and the paper setting in the
        // argument arrays below.
        HashMap genTypeMap = new HashMap();
        genTypeMap.put("0", ResultECReport.class);
        genTypeMap.put("1", PaperSettingProvider.class);
        
        // Example: a row mapping is set but the column mapping is null, so checkMappingNull is
        // true and SheetPageGenerator builds the pages.
        return (checkMappingNull()) ? getNoMappingPageSet(report, paperSet, genTypeMap) : getPageSetWithMapping(report, paperSet, genTypeMap);
    }
    
    private boolean checkMappingNull()
    {
        // If either array is missing, the sheet counts as having no mapping.
        return (getRowMappingArray() == null) || (getColumnMappingArray() == null);
    }
    
    private PageSetProvider getPageSetWithMapping(ResultECReport report, PaperSettingProvider paperSet, HashMap genTypeMap)
    {
        // Used only when both mapping arrays exist.
        PageGeneratorProvider pageGenerator = (PageGeneratorProvider)StableFactory.createNewObject(
        		"PaginateReportPageGenerator", 
                new Object[]{
                    report, 
                    paperSet,
                }, genTypeMap
            );
            
        // The generated pages are wrapped with the flag false. This is the same wrapping as the
        // no-mapping path.
        return (PageSetProvider)StableFactory.createNewObject(
        		"ArrayPageSet", 
                new Object[]{
                    pageGenerator.getReportPages(),
                    Boolean.valueOf(false)             
                }
            );
    }
    
    private PageSetProvider getNoMappingPageSet(ResultECReport report, PaperSettingProvider paperSet, HashMap genTypeMap)
    {
        PageGeneratorProvider pageGenerator = (PageGeneratorProvider)StableFactory.createNewObject(
        		"SheetPageGenerator", 
                new Object[]{
                    report, 
                    paperSet,
                }, genTypeMap
            );
            
        return (PageSetProvider)StableFactory.createNewObject(
        		"ArrayPageSet", 
                new Object[]{
                    pageGenerator.getReportPages(),
                    Boolean.valueOf(false)             
                }
            );
    }

    /**
     * 由于结果单元格于模板单元格统一了, 这里不做区分
     */
	public ResultCellElement getResultCellElement(int col, int row) 
	{
		// Cells of this sheet must be ResultCellElements, or the cast throws.
		return (ResultCellElement)super.getCellElement(col, row);
	}
	
    /**
     * Subclasses supply the cell creator used when the block is created.
     */
    protected abstract CellElementCaseCreator getDefaultCellElementCaseCreator();
    
    protected ElementCaseBlockImplement createElementCaseBlockImplement()
    {
        return new ResultElementCaseBlockImplement(this.getDefaultCellElementCaseCreator());
    }
    
    /**
     * Does nothing by default. ElementCaseResultWorkSheet overrides it to fit its widget.
     */
    public void shrinkToFitPaper(Calculator c) {};
}
