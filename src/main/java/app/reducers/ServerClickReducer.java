package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;
import app.router.ActionLogger;
import share.ShareScreen;

public final class ServerClickReducer implements StateReducer {
    public static final ServerClickReducer instance = new ServerClickReducer();

    private ServerClickReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        ShareScreen serverClick = ShareScreen.INSTANCE;
        // Mask 65503 changes only slot 5, to an ActionLogger event for the share screen.
        // The 0L and false arguments are ignored placeholders.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null,
                EventFactory.create$default(new ActionLogger(serverClick), null, 1, null), null, null, null, null, null, null,
                null, null, null, null, 65503, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
