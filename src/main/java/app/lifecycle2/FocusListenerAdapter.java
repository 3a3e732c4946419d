/*
 * ApplicationFocusHandler with empty methods; subclasses override only the callbacks they need.
 */
package app.lifecycle2;

public class FocusListenerAdapter implements ApplicationFocusHandler {
  @Override
  public void onFocus(final boolean firstLaunch) {}
  @Override
  public void onUnfocused() {}
}
