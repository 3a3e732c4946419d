/*
 * Converts a Dimension to pixels for a Density; toPixels rounds resolve's float to the nearest
 * int.
 */
package app.units;

import app.display.Density;

import kotlin.NoWhenBranchMatchedException;

public abstract class DimensionResolver {

    public static final int toPixels(Density density, Dimension dimension) {
        return kotlin.math.MathKt.roundToInt(resolve(density, dimension).getValue());
    }

    public static final Px resolve(Density density, Dimension dimension) {
        // Dp scales by density, Px passes through unchanged, and Sp also applies the font scale;
        // any other subtype throws NoWhenBranchMatchedException. For example, Dp 10 at density 2.5
        // gives Px 25.
        if (dimension instanceof Dp) {
            return PercentConverter.toPx(density, (Dp) dimension);
        } else if (dimension instanceof Px) {
            return (Px) dimension;
        } else if (dimension instanceof Sp) {
            return SpConverter.toPx(density, (SpecifiedDimension) dimension);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
