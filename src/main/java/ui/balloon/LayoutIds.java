/*
 * Holds two fixed layout resource ids, assigned once in the static initializer.
 */
package ui.balloon;

public abstract class LayoutIds {
    public static final int balloonLayoutRes;
    public static final int balloonTextLayoutRes;

    static {
        balloonLayoutRes = 2131624025;
        balloonTextLayoutRes = 2131624026;
    }
}
