/*
 * Builds the JSON for a write-mode report page. out() assembles the session ID and the content,
 * which holds row heights, column widths, counts, frozen position and per-row cell data. It then
 * rescans that content to list chart values and widgets whose types need caching, and adds a
 * background style when the settings have one. A single JSONCellOutlet, set up with a fixed
 * sequence of build actions, is reset for each cell, so cells are produced one at a time in row
 * order.
 */
package com.fr.web.output;

import com.fr.base.DynamicNumberList;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.cell.CellElement;
import com.fr.stable.ColumnRow;
import com.fr.stable.web.Repository;
import com.fr.web.BaseHTMLWriterUtils;
import com.fr.web.core.reportcase.WebReportCase;
import com.fr.web.core.reportcase.WebWriteByPageReportCase;
import com.fr.web.output.adapter.StyleTagAdapter;
import com.fr.web.output.exception.OutputException;
import com.fr.web.output.json.cell.CellBuildAction;
import com.fr.web.output.json.cell.CellColRowBuildAction;
import com.fr.web.output.json.cell.CellNameHyperlinkGroupBuildAction;
import com.fr.web.output.json.cell.CellStyleBuildAction;
import com.fr.web.output.json.cell.JSONCellOutlet;
import com.fr.write.web.output.json.cell.CellWidgetBuildAction;
import com.fr.write.web.output.json.cell.WriteCellValueBuildAction;

import java.awt.Dimension;
import java.util.Iterator;

public class JSONWriteOutlet extends AbstractOutlet<JSONObject> {

	/**
	 * Runs from the field initializer before the constructor body, which then gives it the
	 * repository.
	 */
	private JSONCellOutlet cellOutlet = createWriteJSONCellOutlet();

	private WebReportCase reportCase;

	private Repository repository;

	/**
	 * May be null; the frozen keys are then left out of the content.
	 */
	private ColumnRow frozenColumnRow;

	/**
	 * May be null; the background is then left out of the output.
	 */
	private ReportSettingsProvider reportSettings;

	public JSONWriteOutlet(WebReportCase reportCase, Repository repository,
			ColumnRow frozenColumnRow, ReportSettingsProvider reportSettings) {
		this.reportCase = reportCase;

		this.repository = repository;

		this.frozenColumnRow = frozenColumnRow;

		this.reportSettings = reportSettings;

		cellOutlet.setRepository(repository);
	}

	@Override
	public JSONObject out() throws Exception {
		JSONObject jo = new JSONObject();

		jo.put("sessionID", repository.getSessionID());

		JSONObject content = writeContent(reportCase);

		jo.put("content", content);

		// Charts and cacheable widgets are found by scanning the content JSON already built, not
		// the report case.
		jo.put("charts", toFindCharts(content));
		
		jo.put("needcaches", toFindWidgets(content));
		
		if (reportSettings != null && reportSettings.getBackground() != null) {
			jo.put("background", createBackground());
		}
		return jo;
	}

	/**
	 * Walks content.cellData.rows[i].cells[j].value and keeps each value whose type is
	 * "simplechart"; any missing or non-object level is skipped because the opt getters yield
	 * null.
	 */
	private JSONArray toFindCharts(JSONObject content) {
		JSONArray charts = new JSONArray();

		if (null != content) {
			JSONObject cellData = content.optJSONObject("cellData");

			if (null != cellData) {
				JSONArray rows = cellData.optJSONArray("rows");

				if (null != rows && rows.length() > 0) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.optJSONObject(i);

						if (null != row && row.length() > 0) {
							JSONArray cells = row.optJSONArray("cells");

							if (null != cells && cells.length() > 0) {
								for (int j = 0; j < cells.length(); j++) {
									JSONObject cell = cells.optJSONObject(j);
									
									if (null != cell) {
										JSONObject value = cell.optJSONObject("value");
										
										if (null != value 
												&& ComparatorUtils.equals("simplechart", value.optString("type"))) {
											charts.put(value);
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
	 * The type names listed here decide which widgets go into "needcaches"; both spellings of the
	 * tree combo box type are listed.
	 */
	private boolean isNeedCache(String type) {
		return ComparatorUtils.equals("combo", type)
				|| ComparatorUtils.equals("combocheckbox", type)
				|| ComparatorUtils.equals("tagcombocheckbox", type)
				|| ComparatorUtils.equals("tree", type)
				|| ComparatorUtils.equals("treeComboBox", type)
				|| ComparatorUtils.equals("treecombobox", type)
				|| ComparatorUtils.equals("radiogroup", type)
				|| ComparatorUtils.equals("checkboxgroup", type);
	}
	
	/**
	 * Same traversal as toFindCharts, reading each cell's "widget" object and keeping the ones
	 * isNeedCache accepts.
	 */
	private JSONArray toFindWidgets(JSONObject content) {
		JSONArray widgets = new JSONArray();

		if (null != content) {
			JSONObject cellData = content.optJSONObject("cellData");

			if (null != cellData) {
				JSONArray rows = cellData.optJSONArray("rows");

				if (null != rows && rows.length() > 0) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.optJSONObject(i);

						if (null != row && row.length() > 0) {
							JSONArray cells = row.optJSONArray("cells");

							if (null != cells && cells.length() > 0) {
								for (int j = 0; j < cells.length(); j++) {
									JSONObject cell = cells.optJSONObject(j);
									
									if (null != cell) {
										JSONObject widget = cell.optJSONObject("widget");
										
										if (null != widget && isNeedCache(widget.optString("type"))) {
											widgets.put(widget);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return widgets;
	}
	
	private JSONObject writeContent(WebReportCase wrc) throws OutputException,
			JSONException {
		JSONObject content = new JSONObject();

		fillRowHeightAndColWidth(wrc, content);

		fillRowAndColCount(wrc, content);

		fillFrozenInfo(content);

		content.put("cellData", detail(wrc));

		// Only a by-page report case adds realStartRow, taken from its page start row.
		if (reportCase instanceof WebWriteByPageReportCase) {
			content.put("realStartRow",
					((WebWriteByPageReportCase) reportCase).getPageStartRow());
		}

		return content;
	}

	private void fillFrozenInfo(JSONObject content) throws JSONException {
		if (frozenColumnRow != null) {
			content.put("frozenColumn", frozenColumnRow.getColumn());
			content.put("frozenRow", frozenColumnRow.getRow());
		}
	}

	public JSONObject detail(WebReportCase wrc) throws OutputException,
			JSONException {
		JSONObject detail = new JSONObject();

		JSONArray rows = new JSONArray();

		// Every row index from 0 to rowCount-1 produces an entry, so a row with no cells still
		// appears with an empty cells array.
		for (int i = 0, rowCount = wrc.getRowCount(); i < rowCount; i++) {
			rows.put(rowOutput(wrc, i));
		}

		detail.put("rows", rows);

		return detail;
	}

	private void fillRowHeightAndColWidth(WebReportCase wrc, JSONObject content)
			throws JSONException {
		content.put("rowHeight", getPixJsonArray(wrc.getRowHeightDynamicPixList()));

		content.put("colWidth", getPixJsonArray(wrc.getColumnWidthDynamicPixList()));
	}

	private void fillRowAndColCount(WebReportCase wrc, JSONObject content)
			throws JSONException {
		content.put("rowCount", wrc.getRowCount());

		content.put("colCount", wrc.getColumnCount());
	}
	
	private JSONArray getPixJsonArray(DynamicNumberList dlist) {
		JSONArray result = new JSONArray();

		// Copies entries 0 to size-1 in order, giving one pixel value per row or column.
		for (int i = 0; i < dlist.size(); i++) {
			result.put(dlist.get(i));
		}

		return result;
	}

	private JSONObject rowOutput(WebReportCase wrc, int row)
			throws OutputException, JSONException {
		Iterator<CellElement> it = wrc.getRow(row);

		JSONObject jo = new JSONObject();

		jo.put("row", row);

		JSONArray jcells = new JSONArray();

		while (it.hasNext()) {
			CellElement ce = it.next();

			// Width and height are requested with the cell's start column or row together with its
			// span.
			int width = wrc.getColumnWidth(ce.getColumn(), ce.getColumnSpan());

			int height = wrc.getRowPixHeight(ce.getRow(), ce.getRowSpan());

			Dimension d = new Dimension(width, height);

			// The size must be set and the cell reset before out() is called, because the single
			// shared cell outlet builds from whatever it last received.
			cellOutlet.setCellDimension(d);

			cellOutlet.resetCell(ce);

			jcells.put(cellOutlet.out());
		}

		jo.put("cells", jcells);

		return jo;
	}

	private JSONObject createBackground() throws JSONException {
		// Each side is clamped to at least 1; for example, an empty report with width 0 gets a
		// background 1 pixel wide.
		int backgroundWidth = Math.max(reportCase.getColWidth(), 1);

		int backgroundHeight = Math.max(reportCase.getRowHeight(), 1);

		StyleTagAdapter tagAdapter = new StyleTagAdapter();

		BaseHTMLWriterUtils.writeBackground(tagAdapter,
				reportSettings.getBackground(), new Dimension(
						backgroundWidth, backgroundHeight), false, repository);

		return tagAdapter.getStyleJson();
	}

	private JSONCellOutlet createWriteJSONCellOutlet() {
		JSONCellOutlet cellOutlet = new JSONCellOutlet();

		// The actions are added to the cell outlet in the order of this array.
		CellBuildAction[] buildActions = new CellBuildAction[] {
				new CellColRowBuildAction(), new WriteCellValueBuildAction(),
				new CellStyleBuildAction(),
				new CellNameHyperlinkGroupBuildAction(),
				new CellWidgetBuildAction()
				};

		for (CellBuildAction ba : buildActions) {
			cellOutlet.addCellPutAction(ba);
		}

		return cellOutlet;
	}
}
