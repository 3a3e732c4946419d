/*
 * Stores a received updating flag in the server list tab state. reduce copies the state with the
 * flag in the updating position and issues no command. Instances compare and hash by the flag, so
 * two messages with the same value are equal.
 */
package app.vpn.messages;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.connect3.ServerListTabViewState;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */
public final class IsUpdatingHandler implements MessageFunction {
    private final boolean isUpdating;

    public IsUpdatingHandler(boolean isUpdating) {
        this.isUpdating = isUpdating;
    }

    public Update reduce(ServerListTabViewState state) {
        // This is the same copy shape that RefreshServerListHandler uses. Here the received flag
        // goes where that handler passes a fixed true, which is the value IapEntryHandler later
        // reads through isUpdating.
        ServerListTabViewState copiedState = ServerListTabViewState.copy(
                state,
                null, null, null, false,
                isUpdating,
                null, false, null,
                false,
                495, null
        );

        return Msgs.of(copiedState, null, 1, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }

    @Override
    public String toString() {
        return "OnIsUpdatingReceivedMsg(isUpdating=" + this.isUpdating + ")";
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isUpdating);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IsUpdatingHandler)) return false;
        IsUpdatingHandler other = (IsUpdatingHandler) o;

        return this.isUpdating == other.isUpdating;
    }
}
