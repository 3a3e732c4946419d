/*
 * Holds one int constant, layoutId, assigned once during class initialization.
 */
package resources;

public abstract class LayoutRes
{
    public static final int layoutId;

    static
    {
        layoutId = 2130903042;
    }
}
