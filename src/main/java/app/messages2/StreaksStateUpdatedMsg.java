/*
 * Message delivering streak state: whether the streak icon shows and the current count. reduce
 * writes both into the last two MainViewState slots in one copy and returns an Update with default
 * commands. equals, hashCode and toString cover both fields, and invoke casts its argument to
 * MainViewState.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class StreaksStateUpdatedMsg implements MessageFunction {
    private final boolean isIconVisible;
    /**
     * Stored as given with no range check, so zero or negative counts reach the state unchanged.
     */
    private final int streakCount;

    public StreaksStateUpdatedMsg(boolean isIconVisible, int streakCount) {
        this.isIconVisible = isIconVisible;
        this.streakCount = streakCount;
    }

    public Update reduce(MainViewState state) {
        // The last two positional arguments carry the values, and the mask keeps all the earlier
        // slots.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null, null, null, null,
                false, false, null, null,
                false, false, false, false, false,
                0L, false, null, null, this.isIconVisible, this.streakCount, 524287, null), null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
            (other instanceof StreaksStateUpdatedMsg
                && isIconVisible == ((StreaksStateUpdatedMsg) other).isIconVisible
                && streakCount == ((StreaksStateUpdatedMsg) other).streakCount);
    }

    @Override
    public int hashCode() {
        return (Boolean.hashCode(isIconVisible) * 31) + Integer.hashCode(streakCount);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnStreaksStateUpdatedMsg(isIconVisible=" + isIconVisible + ", streakCount=" +
                streakCount + ')';
    }


}
