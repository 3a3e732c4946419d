/*
 * Holds one fixed integer constant, assigned in a static initializer.
 */
package app.res2;

public abstract class LayoutRes {
    public static final int sideMenuLayout;

    static {
        sideMenuLayout = 2132083256;
    }
}
