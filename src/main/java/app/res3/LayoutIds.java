/*
 * Holds three fixed integer resource ids, assigned once in the static initializer and read as
 * constants.
 */
package app.res3;

public abstract class LayoutIds {
    public static final int first;
    public static final int second;
    public static final int third;

    static {
        first = 2131428434;
        second = 2131429235;
        third = 2131429238;
    }
}
