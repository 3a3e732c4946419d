/*
 * Message that, when applied to an AppState, stores the inverse of isNotificationEnabled in the
 * state's second field and keeps the rest. Equality, hashing and toString depend only on the flag.
 */
package app.message;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import home.AppState;

public final class NotificationStatusChangedMsg implements MessageFunction {
  private final boolean isNotificationEnabled;

  public NotificationStatusChangedMsg(boolean isNotificationEnabled) {
    this.isNotificationEnabled = isNotificationEnabled;
  }

  public Update handle(AppState appState) {
    // Mask 125 is binary 1111101: only bit 1 is clear, so the second field is replaced. For
    // example, enabled true writes false.
    final AppState newAppState = AppState.copy$default(appState, null, !this.isNotificationEnabled, null, null, false, false, false, 125, null);
    return Msgs.create(newAppState);
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof NotificationStatusChangedMsg)) {
      return false;
    } else {
      return this.isNotificationEnabled == ((NotificationStatusChangedMsg)other).isNotificationEnabled;
    }
  }

  public int hashCode() {
    return Boolean.hashCode(this.isNotificationEnabled);
  }

  @Override
  public Object invoke(Object o) {
    // Casts its argument, so anything other than an AppState throws ClassCastException.
    return handle((AppState) o);
  }

  public String toString() {
    return "OnNotificationStatusChangedMsg(isNotificationEnabled=" + this.isNotificationEnabled + ")";
  }

}
