/*
 * Singleton reducer that empties slot 8, but only while the window list is displayed.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;

public final class HideIfVisibleReducer implements StateReducer {
    public static final HideIfVisibleReducer instance = new HideIfVisibleReducer();

    private HideIfVisibleReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65279 clears only bit 8. When isWindowListDisplayed() is false, the same state
        // instance is returned and no copy is made.
        return state.isWindowListDisplayed() ? WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null, null,
                null, EventFactory.empty(), null, null, null, null, null, null, null, 65279, null) : state;
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
