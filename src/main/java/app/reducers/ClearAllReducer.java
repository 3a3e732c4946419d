/*
 * Singleton reducer that replaces only the last slot of the state with an empty event.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;

public final class ClearAllReducer implements StateReducer {
    public static final ClearAllReducer instance = new ClearAllReducer();

    private ClearAllReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 32767 clears only bit 15, so EventFactory.empty() fills slot 15 while the null
        // list, 0L and flags are ignored and the state's values kept.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null, null, null, null, null, null, null,
                null, null, null, EventFactory.empty(), 32767, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
