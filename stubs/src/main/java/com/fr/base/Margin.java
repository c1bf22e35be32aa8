// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.stable.unit.UNIT;

public class Margin {
    private final UNIT top;

    private final UNIT left;

    private final UNIT bottom;

    private final UNIT right;

    public Margin(UNIT top, UNIT left, UNIT bottom, UNIT right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public UNIT getTop() {
        return top;
    }

    public UNIT getLeft() {
        return left;
    }

    public UNIT getBottom() {
        return bottom;
    }

    public UNIT getRight() {
        return right;
    }
}
