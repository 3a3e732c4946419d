/*
 * Reducer that writes its boolean into slot 2 of the state.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;

public final class SetBooleanReducer implements StateReducer {
    private final boolean flag;

    public SetBooleanReducer(boolean flag) {
        this.flag = flag;
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65531 clears only bit 2, so the list, 0L and other arguments are ignored.
        return WindowsStateCopy.copy$default(state, null, 0L, flag, false, null, null, null, null, null, null, null, null,
                null, null, null, null, 65531, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
