// Stand-in for the absent report-server runtime.
package com.fr.data.impl;

/**
 * A dictionary whose entries a formula produces.
 */
public class FormulaDictionary implements Cloneable {
    private String produceFormula;

    public String getProduceFormula() {
        return produceFormula;
    }

    public void setProduceFormula(String produceFormula) {
        this.produceFormula = produceFormula;
    }
}
