/*
 * Singleton reducer that posts a BackFrom.Regular event into slot 5, wrapping the state's current
 * screen.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;
import app.router.BackFrom;
import app.router.BannerContent;

public final class WrapMediaReducer implements StateReducer {
    public static final WrapMediaReducer instance = new WrapMediaReducer();

    private WrapMediaReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        // The screen is read from the incoming state before the copy. Mask 65503 below replaces
        // only slot 5, so the screen slot keeps that same value.
        BannerContent screen = state.getScreen();
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null,
                EventFactory.create$default(new BackFrom.Regular(screen), null, 1, null), null, null, null, null, null, null,
                null, null, null, null, 65503, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
