package app.toast;

import uri.ArgumentKey;

public abstract class TextConstants {
  /**
   * Key built once from "text"; getText always returns this same value.
   */
  private static final String text = ArgumentKey.Companion.of("text");

  public static final String getText() {
    return text;
  }
}
