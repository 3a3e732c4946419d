/*
 * Holds two constant integer resource IDs for colors.
 */
package app.resources;

public abstract class ColorIds {
    public static final int colorPrimary = 2131623976;
    public static final int colorAccent = 2131624238;
}
