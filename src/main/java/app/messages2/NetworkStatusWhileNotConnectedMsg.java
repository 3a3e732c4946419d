/*
 * Message reporting a connectivity flag. reduce stores isConnected in MainViewState and returns an
 * Update with default commands. equals and hashCode use only that flag, and invoke casts its
 * argument to MainViewState.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class NetworkStatusWhileNotConnectedMsg implements MessageFunction {
    private final boolean isConnected;

    public NetworkStatusWhileNotConnectedMsg(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public Update reduce(MainViewState state) {
        // Only the isConnected slot changes. A message equal to the last one leaves the value the
        // same but still produces a fresh copy of the state.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null,
                null, null, null, false, false,
                null, null, false, false,
                false, false, false, 0L, this.isConnected,
                null, null, false, 0, 2031615, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
                (other instanceof NetworkStatusWhileNotConnectedMsg &&
                        isConnected == ((NetworkStatusWhileNotConnectedMsg) other).isConnected);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isConnected);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnNetworkStatusWhileNotConnectedMsg(isConnected=" + isConnected + ")";
    }
}
