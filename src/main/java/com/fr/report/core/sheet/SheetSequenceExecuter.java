/*
 * Runs the reports of a workbook one by one and collects their results through a workbook executer
 * made by an Actor. The constructor fills several parallel lists with one entry per report, so
 * index i in each list refers to report i. _execute first visits every report: a non-element-case
 * report runs at once unless privileges hide it, and an element-case report gets a
 * ReportSheetExecuter stored in its slot. It then loops on the inherited next() and getExecuter(),
 * and results are added to bookExecuter by index. bookExecuter exists only while execute runs.
 */
package com.fr.report.core.sheet;

import com.fr.cache.list.IntList;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.parser.SheetIntervalLiteral;
import com.fr.privilege.PrivilegeManager;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.worksheet.WorkSheet;
import com.fr.script.Calculator;
import com.fr.stable.Actor;
import com.fr.stable.ListMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * sheet执行类。
 */
public class SheetSequenceExecuter extends SequenceExecuter {
    // 工具簿模版
    private WorkBook workbook;
    private WorkBookExecuter bookExecuter;

    /**
     * When workbook is null these lists are never created, which is harmless only because execute
     * returns before using them. Example: 3 reports give three marks of 0, three null executers,
     * three int[3] arrays and three null start times.
     */
    public SheetSequenceExecuter(WorkBook workbook, Map parameterMap) {
        if (workbook != null) {
            int reportCount = workbook.getReportCount();
            this.nameListMap = new ListMap(reportCount);
            this.executed_mark = new IntList(reportCount);
            executer_list = new ArrayList(reportCount);
            exe_info_list = new ArrayList(reportCount);
            exe_start_time_list = new ArrayList(workbook.getReportCount());
            for (int i = 0; i < reportCount; i++) {
                TemplateReport tReport = workbook.getTemplateReport(i);
                nameListMap.put(workbook.getReportName(i), tReport);
                executed_mark.add(0);
                executer_list.add(null);
                // Each entry holds one int per report in the workbook.
                exe_info_list.add(new int[reportCount]);
                exe_start_time_list.add(null);
            }
        }
        this.workbook = workbook;
        this.parameterMap = parameterMap;
    }

    /**
     * 执行工作簿。
     * @param actor 加载器
     * @return 运算后结果工作簿
     */
    public ResultWorkBook execute(Actor actor) {
        if (workbook == null) {
            return null;
        }
        // A fresh workbook executer is made for each call, built from this workbook and the
        // parameter map.
        bookExecuter = actor.createWorkBookExecuter(workbook, parameterMap);
        try {
            _execute();
            return bookExecuter.result();
        } finally {
            // Cleared even when execution throws, so getResultByIndex returns null once execute
            // has finished. The result has already been taken by then.
            bookExecuter = null;
        }
    }

    protected void _execute() {
        int size = nameListMap.size();
        for (int i = 0; i < size; i++) {
            TemplateReport tr = (TemplateReport)nameListMap.getByIndex(i);
            current_index = i;
            ResultReport rr = null;
            if(!tr.isElementCaseReport()) {
                // Roles come from a newly created calculator, not from any calculator used by the
                // sheets.
                String [] roles = PrivilegeManager.getRoleFromCalculator(
                        Calculator.createCalculator());
                // A sheet hidden from these roles is marked as executed with no result, so it is
                // not run.
                if(tr.getWorkSheetPrivilegeControl().checkInvisible(roles))
                    executed_mark.set(current_index, 1);
                else
                    rr = bookExecuter.execute(current_index, tr);
            }else {
                // The executer's exe type is passed as the Actor that decides whether a sheet
                // executer is stored.
                stuffExecuter(bookExecuter.getExeType(), tr);
            }
            // Only a non-null result marks the report done; element-case reports stay unmarked
            // here.
            if (null != rr) {
                executed_mark.set(current_index, 1);
            }
        }
        
        while (next()) {
            SheetExecuter sheetExecuter = getExecuter();
            // The executer is told the current_index value before it runs.
            sheetExecuter.setSheetIndex(current_index);
            execute(sheetExecuter);
        }
    }
    
    protected long execute4Expand(SheetExecuter sheetExecuter) {
        // A missing executer counts as zero expand time.
        return sheetExecuter == null ? 0 : sheetExecuter.execute4Expand(bookExecuter.getExeType());
    }
    
    protected void addExecute4Result(SheetExecuter sheetExecuter, long expandTime) {
        // The result is stored at current_index, and the expand time is passed on to the report
        // execution.
        bookExecuter.addResult(current_index, sheetExecuter.execute4ECReport(bookExecuter.getExeType(), expandTime));
    }
    
    /**
     * Reads the executer and the start time stored at the same index, so both lists must hold
     * entries for that index.
     */
    protected void addExcute4Result(int index) {
        bookExecuter.addResult(index, ((SheetExecuter)executer_list.get(index)).execute4ECReport(
                bookExecuter.getExeType(), (Long) exe_start_time_list.get(index)));
    }
    
    protected String getLiteralName(List literals, int index) {
        // Each literal must be a SheetIntervalLiteral, or the cast throws.
        return ((SheetIntervalLiteral) literals.get(index)).getSheetName();
    }
    
    public TemplateElementCase getTemplateByIndex(int index) {
        TemplateReport tr = (TemplateReport)nameListMap.getByIndex(index);
        // Returns null for reports that are not element cases.
        if(tr.isElementCaseReport())
            return (TemplateElementCase)tr;
        return null;
    }
    
    public ResultElementCase getResultByIndex(int index) {
        // Returns null outside execute, because bookExecuter is only set during that call.
        if(bookExecuter != null) 
            return bookExecuter.getResultByIndex(index);
        return null;
    }
    
    protected void stuffExecuter(Actor actor, TemplateReport tr) {
        TemplateReport clone = null;
        try {
            // The executer works on a clone, so the template held in nameListMap is not changed.
            // Element-case reports must be WorkSheets for this cast.
            clone = (WorkSheet)tr.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        if(this.parameterMap == null)
        	this.parameterMap = Collections.EMPTY_MAP;
        // An executer is stored only when the actor cannot calculate on demand or the sheet has no
        // layer report attribute. Otherwise the slot stays null.
        if(!actor.canCalculateOnDemand() || ((WorkSheet)clone).getLayerReportAttr() == null) {
            ReportSheetExecuter sheetExecuter = new ReportSheetExecuter((WorkSheet)clone, 
                    parameterMap, this, clone.getTableDataSource());
            executer_list.set(current_index, sheetExecuter);
        }
    }
}
