/*
 * One int constant and two int arrays, holding one and six values; only the int is copied into
 * classes that use it at compile time.
 */
package app.base3;

public abstract class StyleableIds {
    public static final int NO_ID = 0;
    public static final int[] STYLEABLE_ONE = new int[]{2130969431};
    public static final int[] STYLEABLE_ARRAY = new int[]{2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863};
}
