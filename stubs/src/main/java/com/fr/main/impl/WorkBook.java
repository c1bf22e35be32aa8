// Stand-in for the absent report-server runtime.
package com.fr.main.impl;

import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.core.sheet.SheetSequenceExecuter;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.worksheet.WorkSheet;
import com.fr.script.Calculator;
import com.fr.stable.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A report template: named sheets.
 */
public class WorkBook extends TemplateWorkBook {
    private final List<String> names = new ArrayList<String>();

    private final List<TemplateReport> reports = new ArrayList<TemplateReport>();

    public WorkBook() {
    }

    public WorkBook(WorkSheet sheet) {
        addReport("sheet1", sheet);
    }

    /**
     * Adds a sheet under a name; a grid sheet's block takes that name.
     */
    public void addReport(String name, TemplateReport report) {
        if (report instanceof AbstractECReport) {
            ((AbstractECReport) report).getBlock().setBlockName(name);
        }
        names.add(name);
        reports.add(report);
    }

    public int getReportCount() {
        return reports.size();
    }

    public TemplateReport getTemplateReport(int index) {
        return reports.get(index);
    }

    public String getReportName(int index) {
        return names.get(index);
    }

    /**
     * Runs every sheet with the actor into a result book; meanwhile the calculators made on this
     * thread know the parameters.
     */
    public ResultWorkBook execute(Map parameterMap, Actor actor) {
        Map before = Calculator.setRunParameters(parameterMap);
        try {
            return new SheetSequenceExecuter(this, parameterMap).execute(actor);
        } finally {
            Calculator.setRunParameters(before);
        }
    }
}
