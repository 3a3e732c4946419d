/*
 * Reducer that sets the active window id directly, without posting an event.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;

public final class SetIdReducer implements StateReducer {
    private final long id;

    public SetIdReducer(long id) {
        this.id = id;
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65533 clears only bit 1, so id replaces getActiveWindowId() and the list is kept.
        return WindowsStateCopy.copy$default(state, null, id, false, false, null, null, null, null, null, null, null, null,
                null, null, null, null, 65533, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
