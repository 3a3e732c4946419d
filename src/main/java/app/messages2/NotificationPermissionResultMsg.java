/*
 * Message carrying the outcome of a notification permission request. reduce leaves MainViewState
 * untouched and builds a command list. The result is always forwarded first through
 * UpdatePermissionResultCmd, and GRANTED or DENIED each add a matching analytics event sent both
 * as LogEventCmd and as AppCmdWithMap. equals and hashCode use the result, and invoke casts its
 * argument to MainViewState.
 */
package app.messages2;

import app.commands2.AppCmdWithMap;
import app.commands2.AppCommand;
import app.commands2.LogEventCmd;
import app.commands2.UpdatePermissionResultCmd;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import analytics3.Event;
import analytics3.NameValidator;
import app.permission6.PermissionResult;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class NotificationPermissionResultMsg implements MessageFunction {
    /**
     * Must not be null, because the switch in reduce and hashCode both dereference it.
     */
    private final PermissionResult permissionResult;

    public NotificationPermissionResultMsg(PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
    }

    public Update reduce(MainViewState state) {
        List<AppCommand> cmd = CollectionsKt.createListBuilder();
        cmd.add(new UpdatePermissionResultCmd(permissionResult));
        // Any result other than GRANTED or DENIED skips both cases and keeps only the update
        // command. For example, GRANTED yields three commands and any other result yields one.
        switch (permissionResult) {
            case GRANTED: {
                cmd.add(new LogEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("user_tap_notification_permission_allow"), null, 2, null)));
                cmd.add(new AppCmdWithMap("user_tap_notification_permission_allow", null, 2, null));
                break;
            }
            case DENIED: {
                cmd.add(new LogEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("user_tap_notification_permission_deny"), null, 2, null)));
                cmd.add(new AppCmdWithMap("user_tap_notification_permission_deny", null, 2, null));
                break;
            }
        }
        // build turns the builder into the finished list before it goes into the Update.
        return Msgs.create(state, CollectionsKt.build(cmd));
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof NotificationPermissionResultMsg
                && permissionResult == ((NotificationPermissionResultMsg) other).permissionResult);
    }

    @Override
    public int hashCode() {
        return permissionResult.hashCode();
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnNotificationPermissionResultMsg(permissionResult=" + permissionResult + ')';
    }
}
