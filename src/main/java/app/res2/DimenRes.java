/*
 * Holds one fixed integer constant, assigned in a static initializer.
 */
package app.res2;

public abstract class DimenRes {
    public static final int sideMenuWidth;

    static {
        sideMenuWidth = 2131101014;
    }
}
