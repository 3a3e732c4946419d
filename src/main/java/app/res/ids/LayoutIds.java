/*
 * One layout identifier, stored as an int literal compile-time constant.
 */
package app.res.ids;

public abstract class LayoutIds {
    public static final int layoutMain = 2131624203;
}
