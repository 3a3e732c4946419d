/*
 * Reducer that posts its id as a one-time event in slot 6 and empties slot 7. The active id and
 * the list are left unchanged.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;
import app.events5.OneTimeEvent;

public final class SetSelectedIdReducer implements StateReducer {
    private final long id;

    public SetSelectedIdReducer(long id) {
        this.id = id;
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65343 clears bits 6 and 7, the same pair AppendItemWithIdReducer sets when it adds
        // a window.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null,
                new OneTimeEvent(id), EventFactory.empty(), null, null, null, null, null, null, null,
                null, 65343, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
