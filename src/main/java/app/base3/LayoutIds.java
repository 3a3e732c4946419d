/*
 * A single int constant, copied into every class that uses it at compile time.
 */
package app.base3;

public abstract class LayoutIds {
   public static final int LAYOUT_ID = 2130903040;
}
