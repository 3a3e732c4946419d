/*
 * Message reporting VIP status. reduce always wraps the flag in an event stored in the first
 * MainViewState slot, and for non-VIP users a second copy also empties the event in the second
 * slot. The result is returned with default commands. equals and hashCode use the flag, and invoke
 * casts its argument to MainViewState.
 */
package app.messages2;

import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class VipUserStatusUpdatedMsg implements MessageFunction {
    private final boolean isVipUser;

    public VipUserStatusUpdatedMsg(boolean isVipUser) {
        this.isVipUser = isVipUser;
    }

    public Update reduce(MainViewState state) {
        // The event is built from the boolean itself, so both true and false produce an event.
        MainViewState newState = MainViewStateCopy.copy$default(state, EventFactory.create$default(this.isVipUser, null, 1, null),
                null, null, null, null, null,
                false, false, null, null,
                false, false, false, false, false,
                0L, false, null, null, false, 0, 2097150, null);
        // Order matters: the second copy starts from newState, so it keeps the VIP event. For
        // example, false gives an event holding false plus an emptied second slot, while true
        // leaves that slot as it was.
        if (!isVipUser) {
            newState = MainViewStateCopy.copy$default(newState, null, EventFactory.empty(), null, null, null, null,
                false, false, null, null,
                false, false, false, false, false,
                0L, false, null, null, false, 0, 2097149, null);
        }
        return Msgs.create$default(newState, null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof VipUserStatusUpdatedMsg
                && isVipUser == ((VipUserStatusUpdatedMsg) other).isVipUser);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isVipUser);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnVipUserStatusUpdatedMsg(isVipUser=" + isVipUser + ')';
    }


}
