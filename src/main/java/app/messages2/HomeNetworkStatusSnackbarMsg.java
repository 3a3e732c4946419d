/*
 * Message carrying whether the home network-status snackbar feature is on and how long to wait
 * after the network comes back. reduce writes both values into MainViewState in one copy and
 * returns an Update with default commands. equals, hashCode and toString cover both fields, and
 * invoke casts its argument to MainViewState.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class HomeNetworkStatusSnackbarMsg implements MessageFunction {
    private final boolean isEnabled;
    /**
     * Milliseconds, stored without a check, so zero or negative values reach the state as given.
     */
    private final long delayMillisAfterNetworkRestored;

    public HomeNetworkStatusSnackbarMsg(boolean isEnabled, long delayMillisAfterNetworkRestored) {
        this.isEnabled = isEnabled;
        this.delayMillisAfterNetworkRestored = delayMillisAfterNetworkRestored;
    }

    public Update reduce(MainViewState state) {
        // Both slots change together and every other slot is kept by the mask. A false isEnabled
        // therefore still overwrites an earlier true.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null,
                null, null, null, false, false,
                null, null, false, false,
                false, false, isEnabled, delayMillisAfterNetworkRestored, false,
                null, null, false, 0, 2047999, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof HomeNetworkStatusSnackbarMsg
                && isEnabled == ((HomeNetworkStatusSnackbarMsg) other).isEnabled
                && delayMillisAfterNetworkRestored == ((HomeNetworkStatusSnackbarMsg) other).delayMillisAfterNetworkRestored);
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the usual multiplier of 31, so equal messages always
        // share a hash.
        return (Boolean.hashCode(isEnabled) * 31) +
            Long.hashCode(delayMillisAfterNetworkRestored);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnHomeNetworkStatusSnackbarFeatureEnabledMsg(isEnabled=" + isEnabled +
                ", delayMillisAfterNetworkRestored=" + delayMillisAfterNetworkRestored + ')';
    }
}
