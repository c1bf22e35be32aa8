// Stand-in for the absent report-server runtime.
package com.fr.report.block;

import com.fr.report.elementcase.AbstractElementCase;

/**
 * The cells of a sheet, as one named block.
 */
public class ElementCaseBlockImplement extends AbstractElementCase {
    private String blockName;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}
