package app.reducers;

import app.browser.WindowsState;
import app.events5.EventFactory;
import app.router.BackFrom;
import app.router.Screen;

public final class WrapMediaReducer implements StateReducer {
    public static final WrapMediaReducer instance = new WrapMediaReducer();

    private WrapMediaReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        Screen screen = state.getScreen();
        // Mask 65503 clears only bit 5, so only the slot-5 event changes, to a regular back from
        // the current screen. The other arguments are ignored placeholders.
        return WindowsState.copy$default(state, null, 0L, false, false, null,
                EventFactory.create(new BackFrom.Regular(screen), null, 1, null), null, null, null, null, null, null,
                null, null, null, null, 65503, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((WindowsState) o);
    }
}
