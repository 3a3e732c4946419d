package app.reducers;

import app.browser.WindowsState;
import app.events5.EventFactory;
import app.router.ActionLogger;
import app.ui.server.ServerClick;

public final class ServerClickReducer implements StateReducer {
    public static final ServerClickReducer instance = new ServerClickReducer();

    private ServerClickReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        ServerClick serverClick = ServerClick.instance;
        // Mask 65503 changes only slot 5, to an ActionLogger event for the ServerClick singleton.
        // The 0L and false arguments are ignored placeholders.
        return WindowsState.copy$default(state, null, 0L, false, false, null,
                EventFactory.create(new ActionLogger(serverClick), null, 1, null), null, null, null, null, null, null,
                null, null, null, null, 65503, null);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((WindowsState) o);
    }
}
