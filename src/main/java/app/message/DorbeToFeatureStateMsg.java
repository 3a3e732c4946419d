/*
 * Message that, when applied to an AppState, returns an update whose state has only the
 * isDorbeToMenuVisible field replaced. Equality, hashing and toString depend on that flag alone.
 */
package app.message;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import home.AppState;

public final class DorbeToFeatureStateMsg implements MessageFunction {
  private final boolean isDorbeToMenuVisible;

  public DorbeToFeatureStateMsg(boolean isDorbeToMenuVisible) {
    this.isDorbeToMenuVisible = isDorbeToMenuVisible;
  }

  public Update handle(AppState appState) {
    // Mask 95 is binary 1011111: every bit except bit 5 is set, so only the sixth field takes the
    // new flag and the others keep their current values.
    final AppState newAppState = AppState.copy$default(appState, null, false, null, null, false, this.isDorbeToMenuVisible, false, 95, null);
    return Msgs.create(newAppState);
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof DorbeToFeatureStateMsg)) {
      return false;
    } else {
      return this.isDorbeToMenuVisible == ((DorbeToFeatureStateMsg)other).isDorbeToMenuVisible;
    }
  }

  public int hashCode() {
    return Boolean.hashCode(this.isDorbeToMenuVisible);
  }

  @Override
  public Object invoke(Object o) {
    // Casts its argument, so anything other than an AppState throws ClassCastException.
    return handle((AppState) o);
  }
  
  public String toString() {
    return "OnDorbeToFeatureStateReceivedMsg(isDorbeToMenuVisible=" + this.isDorbeToMenuVisible + ")";
  }

}
