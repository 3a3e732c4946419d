/*
 * Builds SingleAnchorLink constraint specs and fills any omitted margin with a shared
 * zeroDimension, created once at class load from PercentConverter.percent(0).
 */
package app.constraint2;

import app.units.DimensionValue;
import app.units.Dp;
import app.units.PercentConverter;

public abstract class ConstraintFactory {
    public static final Dp zeroDimension;

    public static final Dp getZeroDimension() {
        return zeroDimension;
    }

    public static final ConstraintSpec create(Alignment side, ConstraintAnchor anchor, DimensionValue margin, DimensionValue goneMargin) {
        return new SingleAnchorLink<>(side, anchor, margin, goneMargin);
    }

    public static final ConstraintSpec create(Alignment side, ConstraintAnchor anchor) {
        // Mask 6 sets both bit 2 and bit 4, so margin and gone margin both become zeroDimension,
        // and the trailing param is ignored.
        return create$default(side, anchor, null, null, 6, null);
    }

    // Bit 2 and bit 4 of the mask select the default margin and gone margin
    public static ConstraintSpec create$default(Alignment side, ConstraintAnchor anchor, DimensionValue margin, DimensionValue goneMargin, int n, Object param) {
        if ((n & 2) != 0) {
            margin = zeroDimension;
        }
        if ((n & 4) != 0) {
            goneMargin = zeroDimension;
        }
        return ConstraintFactory.create(side, anchor, margin, goneMargin);
    }

    static {
        Dp dp = PercentConverter.percent(0);
        zeroDimension = dp;
    }
}
