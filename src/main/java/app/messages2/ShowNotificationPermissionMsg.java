/*
 * Message deciding whether to ask for notification permission. When asked to, reduce sets a
 * navigation event for NotificationPermissionScreen in first-start mode and returns it with two
 * commands that log notification_permission_popup_appears. Otherwise it returns the state
 * unchanged with default commands. equals and hashCode use the flag, and invoke casts its argument
 * to MainViewState.
 */
package app.messages2;

import app.commands2.AppCmdWithMap;
import app.commands2.LogEventCmd;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.network.status.StartMode;
import app.router.ActionLogger;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;
import app.permission6.NotificationPermissionScreen;
import analytics3.Event;
import analytics3.NameValidator;
import kotlin.collections.CollectionsKt;

public final class ShowNotificationPermissionMsg implements MessageFunction {
    private final boolean shouldAskForPermission;

    public ShowNotificationPermissionMsg(boolean shouldAskForPermission) {
        this.shouldAskForPermission = shouldAskForPermission;
    }

    public Update reduce(MainViewState state) {
        if (shouldAskForPermission) {
            // A new screen object is created on every call, with StartMode.FIRST_START fixed
            // whatever the launch.
            NotificationPermissionScreen screen = new NotificationPermissionScreen(StartMode.FIRST_START);
            // Unlike the other writers of field 2, this calls Msgs.create directly so the command
            // list can be supplied. The state change and the popup events therefore arrive in the
            // same Update.
            return Msgs.create(MainViewStateCopy.copy$default(state, null, null, EventFactory.create$default(new ActionLogger(screen), null, 1, null), null, null, null,
                false, false, null, null,
                false, false,
                false, false, false , 0L, false,
                null, null, false, 0, 2097147, null),
                CollectionsKt.listOf(
                    new LogEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("notification_permission_popup_appears"), null, 2, null)),
                    new AppCmdWithMap("notification_permission_popup_appears", null, 2, null)));
        }
        // No prompt: the given state, no new event and no analytics.
        return Msgs.create$default(state, null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof ShowNotificationPermissionMsg
                && shouldAskForPermission == ((ShowNotificationPermissionMsg) other).shouldAskForPermission);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(shouldAskForPermission);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnShowNotificationPermissionOnHomeLaunchIfNecessaryMsg(shouldAskForPermission=" +
                shouldAskForPermission + ')';
    }
}
