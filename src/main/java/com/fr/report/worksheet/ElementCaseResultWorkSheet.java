/*
 * A result sheet shown as an element case inside a form. It keeps a ReportSheetExecuter for
 * resolving cell ranges, and it resizes itself to fit the content area of the matching form
 * widget, less the toolbar.
 */
package com.fr.report.worksheet;

import com.fr.data.TableDataSource;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.FormProvider;
import com.fr.form.ui.Widget;
import com.fr.report.core.sheet.ReportSheetExecuter;
import com.fr.script.Calculator;
import com.fr.stable.script.ColumnRowRange;

/**
 * 报表相当于表单里面的单元格
 */
public class ElementCaseResultWorkSheet extends PageRWorkSheet implements FormElementCaseResultProvider {

    /** 工具条占用的空间大小 */
    public static final int TOOLBAR_SIZE = 20;

	/**
	 * Stays null when the no-argument constructor is used, and must be set before
	 * resolveColumnRowRange is called.
	 */
	private ReportSheetExecuter sheetExecuter;

    public ElementCaseResultWorkSheet() {
    }

    public ElementCaseResultWorkSheet(ReportSheetExecuter sheetExecuter) {
        this.sheetExecuter = sheetExecuter;
    }

	public ReportSheetExecuter getSe() {
		return sheetExecuter;
	}

	public void setSe(ReportSheetExecuter sheetExecuter) {
		this.sheetExecuter = sheetExecuter;
	}

    /**
     * 数据解析
     * @param crr ColumnRowRang
     * @return 解析结果
     */
	public Object resolveColumnRowRange(ColumnRowRange crr){
		return sheetExecuter.resolve(crr);
	}

    public void shrinkToFitPaper(Calculator c) {
        // The form is read from the calculator attribute keyed by TableDataSource.class. If it is
        // absent, no resizing happens.
        FormProvider form = (FormProvider) c.getAttribute(TableDataSource.class);
        if (form == null) {
            return;
        }
        Widget w = form.getWidgetByName(getBlock().getBlockName());
        if (w == null) {
            return;
        }
        // Example: a widget with content 300 by 200 leaves 280 by 180 for the element case.
        double pWidth = w.getContentWidth() - TOOLBAR_SIZE;
        double pHeight = w.getContentHeight() - TOOLBAR_SIZE;
        // A widget no larger than the toolbar leaves a non-positive area, and the size is left
        // unchanged.
        if (pWidth <= 0 || pHeight <= 0) {
            return;
        }
        resizeElementCase(pWidth , pHeight);
    }
}
