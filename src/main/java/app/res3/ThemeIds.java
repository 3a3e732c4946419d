/*
 * Holds two fixed integer ids, primary and secondary, assigned once when the class loads.
 */
package app.res3;

public abstract class ThemeIds {
    public static final int primary;
    public static final int secondary;

    static {
        primary = 2130969388;
        secondary = 2130970436;
    }
}
