/*
 * Holds the string constant "text" and exposes it through a static getter.
 */
package app.toast;


public abstract class TextConstants {
  private static final String text = "text";

  public static final String getText() {
    return text;
  }
}
