// Stand-in for the absent report-server runtime.
package com.fr.form.ui;

public class ComboBox extends DictionaryContainer {
    public String getXType() {
        return "combo";
    }
}
