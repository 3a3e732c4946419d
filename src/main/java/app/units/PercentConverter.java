/*
 * Builds a Dp from any Number and scales a Dp by the density to get Px, so Dp 8 at density 2 gives
 * Px 16.
 */
package app.units;

import app.display.Density;

public abstract class PercentConverter {

    public static final Dp percent(Number number) {
        return new Dp(number.floatValue());
    }

    public static final Px toPx(Density density, Dp dimension) {
        return new Px(dimension.getValue() * density.getDensity());
    }
}
