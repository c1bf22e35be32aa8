// Stand-in for the absent report-server runtime.
package com.fr.parser;

/**
 * A reference to another sheet in a formula.
 */
public class SheetIntervalLiteral {
    private final String sheetName;

    public SheetIntervalLiteral(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetName() {
        return sheetName;
    }
}
