/*
 * Holds two fixed integer identifiers, each assigned once in a static initializer.
 */
package app.res.strings;

public abstract class IdRes {
    public static final int sideMenuItemId;
    public static final int splashFragment;

    static {
        sideMenuItemId = 2131624529;
        splashFragment = 2131624530;
    }
}
