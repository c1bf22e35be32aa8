// Stand-in for the absent report-server runtime.
package com.fr.stable;

/**
 * A cell position: column and row from 0, written as in a sheet, e.g. "C3" for column 2, row 2.
 */
public class ColumnRow {
    private final int column;

    private final int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public static ColumnRow valueOf(int column, int row) {
        return new ColumnRow(column, row);
    }

    /**
     * Reads "C3" as column 2, row 2; letters then digits, any case.
     */
    public static ColumnRow valueOf(String text) {
        int column = 0;
        int i = 0;
        for (; i < text.length() && Character.isLetter(text.charAt(i)); i++) {
            column = column * 26 + Character.toUpperCase(text.charAt(i)) - 'A' + 1;
        }
        return new ColumnRow(column - 1, Integer.parseInt(text.substring(i)) - 1);
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean equals(Object o) {
        return o instanceof ColumnRow && ((ColumnRow) o).column == column && ((ColumnRow) o).row == row;
    }

    public int hashCode() {
        return column * 31 + row;
    }

    public String toString() {
        StringBuilder letters = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            letters.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return letters.toString() + (row + 1);
    }
}
