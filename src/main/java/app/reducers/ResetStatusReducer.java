/*
 * Singleton reducer that sets slot 8 to an empty event every time it runs.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;

public final class ResetStatusReducer implements StateReducer {
    public static final ResetStatusReducer instance = new ResetStatusReducer();

    private ResetStatusReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 65279 clears only bit 8, the same slot HideIfVisibleReducer clears, but with no
        // isWindowListDisplayed() check.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null, null, null, EventFactory.empty(),
                null, null, null, null, null, null, null, 65279, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
