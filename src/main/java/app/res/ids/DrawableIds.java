package app.res.ids;

/**
 * Compile-time resource ids; each must equal the id in the generated resource table.
 */
public abstract class DrawableIds {
    public static final int iconLogo = 2131231332;
    public static final int iconWarning = 2131231333;
    public static final int iconConnected = 2131231334;
    public static final int iconDisconnected = 2131231336;
}
