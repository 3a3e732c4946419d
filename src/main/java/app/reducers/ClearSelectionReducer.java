/*
 * Singleton reducer that resets slot 11 of the state to an empty event.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;

public final class ClearSelectionReducer implements StateReducer {
    public static final ClearSelectionReducer instance = new ClearSelectionReducer();

    private ClearSelectionReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 63487 clears only bit 11, so every other argument, including the null list and 0L,
        // is ignored.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null, null, null, null, null, null,
                EventFactory.empty(), null, null, null, null, 63487, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
