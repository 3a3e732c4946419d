/*
 * Exposes one shared Dp default for insets, built once at class load from
 * PercentConverter.percent(0).
 */
package modifier;

import app.units.Dp;
import app.units.PercentConverter;

public abstract class InsetDefaults {

    private static final Dp defaultInsets;

    static {
        defaultInsets = PercentConverter.percent(0);
    }

    public static final Dp getDefaultInsets() {
        return defaultInsets;
    }
}
