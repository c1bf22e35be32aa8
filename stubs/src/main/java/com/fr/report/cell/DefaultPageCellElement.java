// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

/**
 * A cell of a paged result sheet.
 */
public class DefaultPageCellElement extends DefaultTemplateCellElement {
}
