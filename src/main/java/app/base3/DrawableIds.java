/*
 * A single int constant; as a compile-time constant it is copied into every class that uses it.
 */
package app.base3;

public abstract class DrawableIds {
   public static final int DRAWABLE_ID = 2132084321;
}
