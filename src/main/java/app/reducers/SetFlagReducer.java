/*
 * Reducer that writes its boolean into slot 3 of the state.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;

public final class SetFlagReducer implements StateReducer {
    private final boolean flag;

    public SetFlagReducer(boolean flag) {
        this.flag = flag;
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65527 clears only bit 3, so the list, 0L and other arguments are ignored.
        return WindowsStateCopy.copy$default(state, null, 0L, false, flag, null, null, null, null, null, null, null, null,
                null, null, null, null, 65527, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
