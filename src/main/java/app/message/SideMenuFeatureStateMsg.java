/*
 * Message that, when applied to an AppState, returns an update whose state has only the
 * isSideMenuFeatureEnabled field replaced. Equality, hashing and toString depend only on that
 * flag.
 */
package app.message;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import home.AppState;

public final class SideMenuFeatureStateMsg implements MessageFunction {
  private final boolean isSideMenuFeatureEnabled;

  public SideMenuFeatureStateMsg(boolean isSideMenuFeatureEnabled) {
    this.isSideMenuFeatureEnabled = isSideMenuFeatureEnabled;
  }

  public Update handle(AppState appState) {
    // Mask 63 is binary 0111111: bits 0 to 5 are set and bit 6 is clear, so only the seventh field
    // takes the flag.
    final AppState newAppState = AppState.copy$default(appState, null, false, null, null, false, false, this.isSideMenuFeatureEnabled, 63, null);
    return Msgs.create(newAppState);
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SideMenuFeatureStateMsg)) {
      return false;
    } else {
      return this.isSideMenuFeatureEnabled == ((SideMenuFeatureStateMsg)other).isSideMenuFeatureEnabled;
    }
  }

  public int hashCode() {
    return Boolean.hashCode(this.isSideMenuFeatureEnabled);
  }

  @Override
  public Object invoke(Object o) {
    // Casts its argument, so anything other than an AppState throws ClassCastException.
    return handle((AppState) o);
  }

  public String toString() {
    return "OnSideMenuFeatureStateReceivedMsg(isSideMenuFeatureEnabled=" + this.isSideMenuFeatureEnabled + ")";
  }
}
