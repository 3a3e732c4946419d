/*
 * Turns a permission result into an update that keeps the AppState unchanged and carries commands.
 * The first command always records the result. For DENIED or GRANTED, an analytics log command and
 * a tracking command follow, both with the matching event name and no parameters; any other result
 * adds nothing more. Equality and hashing use the result alone.
 */
package app.message;

import java.util.List;

import analytics3.Event;
import analytics3.NameValidator;
import app.command2.LogAnalyticsEventCmd;
import app.command2.TrackEventCmd;
import app.command2.UpdatePermissionResultCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission6.PermissionResult;
import kotlin.collections.CollectionsKt;
import home.AppState;

/**
 * Message carrying the result of the notification permission request;
 * records the result and logs whether the user allowed or denied it.
 */
public final class NotificationPermissionResultMsg  implements MessageFunction {
  private final PermissionResult permissionResult;

  public NotificationPermissionResultMsg(PermissionResult permissionResult) {
    this.permissionResult = permissionResult;
  }

  public Update handle(AppState appState) {
    // The builder keeps insertion order, so the record command always comes before the analytics
    // commands.
    final List cmds = CollectionsKt.createListBuilder();
    cmds.add(new UpdatePermissionResultCmd(this.permissionResult));

    // Switching on a null result throws NullPointerException.
    switch (this.permissionResult) {
      case DENIED: {
        // Mask 2 passes null for the factory's second argument so that it takes its default value.
        cmds.add(new LogAnalyticsEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("user_tap_notification_permission_deny"), null, 2, null)));
        cmds.add(new TrackEventCmd("user_tap_notification_permission_deny", java.util.Collections.emptyMap()));
        break;
      }
      case GRANTED: {
        cmds.add(new LogAnalyticsEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("user_tap_notification_permission_allow"), null, 2, null)));
        cmds.add(new TrackEventCmd("user_tap_notification_permission_allow", java.util.Collections.emptyMap()));
        break;
      }
    }

    return Msgs.create(appState, CollectionsKt.build(cmds));
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof NotificationPermissionResultMsg)) {
      return false;
    } else {
      return this.permissionResult == ((NotificationPermissionResultMsg)other).permissionResult;
    }
  }

  public int hashCode() {
    // Throws NullPointerException if the message was built with a null result.
    return this.permissionResult.hashCode();
  }

  @Override
  public Object invoke(Object o) {
    return handle((AppState)o);
  }

  public String toString() {
    return "OnNotificationPermissionResultMsg(permissionResult=" + this.permissionResult + ")";
  }
}
