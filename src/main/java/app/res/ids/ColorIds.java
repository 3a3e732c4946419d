/*
 * Three color identifiers given as int literals, so each is a compile-time constant.
 */
package app.res.ids;

public abstract class ColorIds {
    public static final int colorPrimary = 2131099846;

    public static final int colorSecondary = 2131099847;

    public static final int colorSurface = 2131099849;
}
