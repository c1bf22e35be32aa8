// Stand-in for the absent report-server runtime.
package com.fr.stable.unit;

public final class FU extends UNIT {
    private final long value;

    private FU(long value) {
        this.value = value;
    }

    public static FU getInstance(long value) {
        return new FU(value);
    }

    /**
     * The length of a number of pixels at a resolution in dots per inch.
     */
    public static FU valueOfPix(int pixels, int resolution) {
        return new FU(pixels * FU_PER_INCH / resolution);
    }

    public long toFU() {
        return value;
    }
}
