/*
 * Two compile-time int constants, lightTheme and darkTheme, holding fixed resource ids.
 */
package app.notify;

public abstract class ResourceIds {
    public static final int lightTheme = 2132018391;
    public static final int darkTheme = 2132018392;
}
