/*
 * Holds two fixed integer constants, assigned in a static initializer.
 */
package app.res2;

public abstract class StyleRes {
    public static final int themeDark;
    public static final int themeDefault;

    static {
        themeDark = 2131624506;
        themeDefault = 2131624507;
    }
}
