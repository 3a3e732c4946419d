/*
 * Message reporting whether notifications are enabled. reduce stores the inverse of that flag in
 * one MainViewState slot and returns an Update with default commands. equals and hashCode use the
 * original flag, and invoke casts its argument to MainViewState.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class NotificationStatusChangedMsg implements MessageFunction {
    private final boolean isNotificationEnabled;

    public NotificationStatusChangedMsg(boolean isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }

    public Update reduce(MainViewState state) {
        // The slot holds the negation: isNotificationEnabled true writes false and false writes
        // true, so the slot reads as notifications being off. Keep the ! when changing this line.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null,
                null, null, null, false, false,
                null, null, false, false,
                !isNotificationEnabled, false, false, 0L, false,
                null, null, false, 0, 2093055, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof NotificationStatusChangedMsg
                && isNotificationEnabled == ((NotificationStatusChangedMsg) other).isNotificationEnabled);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isNotificationEnabled);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnNotificationStatusChangedMsg(isNotificationEnabled=" + isNotificationEnabled +
                ')';
    }
}
