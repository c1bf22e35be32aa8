// Stand-in for the absent report-server runtime.
package com.fr.form.ui;

import com.fr.data.impl.FormulaDictionary;
import com.fr.stable.ColumnRow;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A widget that offers the entries of a dictionary.
 */
public abstract class DictionaryContainer extends Widget {
    private static final Pattern CELL = Pattern.compile("\\b[A-Z]+[0-9]+\\b");

    private FormulaDictionary dictionary;

    /** Cell references of the dictionary formula, as written, to where they point now. */
    private Map<String, String> dependenceMap = new HashMap<String, String>();

    public void setDictionary(FormulaDictionary dictionary) {
        this.dictionary = dictionary;
    }

    public Map getDependenceMap() {
        return dependenceMap;
    }

    /**
     * A copy for a cell moved from one row to another: the references of the formula to the old
     * row point to the new one.
     */
    public DictionaryContainer moveToRow(int fromRow, int toRow) throws CloneNotSupportedException {
        DictionaryContainer copy = (DictionaryContainer) clone();
        copy.dependenceMap = new HashMap<String, String>(dependenceMap);
        if (dictionary != null && dictionary.getProduceFormula() != null) {
            Matcher matcher = CELL.matcher(dictionary.getProduceFormula());
            while (matcher.find()) {
                ColumnRow reference = ColumnRow.valueOf(matcher.group());
                if (reference.getRow() == fromRow) {
                    copy.dependenceMap.put(matcher.group(), ColumnRow.valueOf(reference.getColumn(), toRow).toString());
                }
            }
        }
        return copy;
    }
}
