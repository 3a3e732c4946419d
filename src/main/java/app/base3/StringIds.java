/*
 * Two int constants, copied into every class that uses them at compile time.
 */
package app.base3;

public abstract class StringIds {
   public static final int STRING_ID_FIRST = 2131099794;
   public static final int STRING_ID_SECOND = 2131099799;
}
