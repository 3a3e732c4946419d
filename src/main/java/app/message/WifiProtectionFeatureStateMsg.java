/*
 * Message that, when applied to an AppState, returns an update whose state has only the
 * isWifiProtectionMenuVisible field replaced. Equality, hashing and toString depend on that flag
 * alone.
 */
package app.message;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import home.AppState;

public final class WifiProtectionFeatureStateMsg implements MessageFunction {
  private final boolean isWifiProtectionMenuVisible;

  public WifiProtectionFeatureStateMsg(boolean isWifiProtectionMenuVisible) {
    this.isWifiProtectionMenuVisible = isWifiProtectionMenuVisible;
  }

  public Update handle(AppState appState) {
    // Mask 111 is binary 1101111: only bit 4 is clear, so only the fifth field takes the flag and
    // the other fields keep their values.
    final AppState newAppState = AppState.copy$default(appState, null, false, null, null, this.isWifiProtectionMenuVisible, false, false, 111, null);
    return Msgs.create(newAppState);
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof WifiProtectionFeatureStateMsg)) {
      return false;
    } else {
      return this.isWifiProtectionMenuVisible == ((WifiProtectionFeatureStateMsg)other).isWifiProtectionMenuVisible;
    }
  }

  public int hashCode() {
    return Boolean.hashCode(this.isWifiProtectionMenuVisible);
  }

  @Override
  public Object invoke(Object o) {
    // Casts its argument, so anything other than an AppState throws ClassCastException.
    return handle((AppState) o);
  }

  public String toString() {
    return "OnWifiProtectionFeatureStateReceivedMsg(isWifiProtectionMenuVisible=" + this.isWifiProtectionMenuVisible + ")";
  }
}
