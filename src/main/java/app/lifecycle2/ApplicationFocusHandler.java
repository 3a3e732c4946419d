/*
 * Receives focus gained, with a first-launch flag, and focus lost.
 */
package app.lifecycle2;

public interface ApplicationFocusHandler {
  void onFocus(boolean firstLaunch);
  void onUnfocused();
}
