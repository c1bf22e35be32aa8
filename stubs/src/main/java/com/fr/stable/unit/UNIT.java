// Stand-in for the absent report-server runtime.
package com.fr.stable.unit;

/**
 * A length, kept in FU: 1,440,000 to the inch.
 */
public abstract class UNIT {
    public static final UNIT ZERO = FU.getInstance(0);

    static final long FU_PER_INCH = 1440000L;

    public abstract long toFU();

    public UNIT add(UNIT other) {
        return FU.getInstance(toFU() + other.toFU());
    }

    public double toPixD(int resolution) {
        return (double) toFU() * resolution / FU_PER_INCH;
    }

    public int toPixI(int resolution) {
        return (int) Math.round(toPixD(resolution));
    }

    public boolean equals(Object o) {
        return o instanceof UNIT && ((UNIT) o).toFU() == toFU();
    }

    public int hashCode() {
        return Long.hashCode(toFU());
    }
}
