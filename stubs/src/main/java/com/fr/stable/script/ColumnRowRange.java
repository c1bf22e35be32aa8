// Stand-in for the absent report-server runtime.
package com.fr.stable.script;

import com.fr.stable.ColumnRow;

/**
 * The block of cells between two corners.
 */
public final class ColumnRowRange {
    private final ColumnRow from;

    private final ColumnRow to;

    public ColumnRowRange(ColumnRow from, ColumnRow to) {
        this.from = from;
        this.to = to;
    }

    public static ColumnRowRange columnRow2Range(ColumnRow columnRow) {
        return new ColumnRowRange(columnRow, columnRow);
    }

    public boolean contains(int column, int row) {
        return column >= from.getColumn() && column <= to.getColumn() && row >= from.getRow() && row <= to.getRow();
    }
}
