/*
 * Holds one constant integer resource ID for a theme style.
 */
package app.resources;

public abstract class StyleIds {
    public static final int themeStyle  = 2132083182;
}
