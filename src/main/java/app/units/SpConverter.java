/*
 * Creates Sp values and converts them to Px for a given Density.
 */
package app.units;

import app.display.Density;

public abstract class SpConverter {

    public static final Sp of(Number number) {
        return new Sp(number.floatValue());
    }

    public static final Px toPx(Density density, SpecifiedDimension dimension) {
        // The result is value times font scale times density, so Sp 10 at font scale 1.5 and
        // density 2 gives Px 30; other subtypes throw.
        if (dimension instanceof Sp) {
            return new Px(dimension.getValue() * density.getFontScale() * density.getDensity());
        } else {
            throw new IllegalStateException("Only Sp can convert to Px");
        }
    }
}
