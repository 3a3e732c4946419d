/*
 * Holds one float, set once at class load from PercentFloat.requireValid(0.5f).
 */
package app.constraint2;

import app.result.PercentFloat;

public abstract class DimensionConstants {
    private static final float HALF_DP;

    public static final float getHalfDp() {
        return HALF_DP;
    }

    static {
        float f = PercentFloat.requireValid(0.5f);
        HALF_DP = f;
    }
}
