/*
 * Three int constants, copied into every class that uses them at compile time.
 */
package app.base3;

public abstract class StyleIds {
   public static final int STYLE_ID_FIRST = 2132017216;
   public static final int STYLE_ID_SECOND = 2132017219;
   public static final int STYLE_ID_THIRD = 2132019134;
}
