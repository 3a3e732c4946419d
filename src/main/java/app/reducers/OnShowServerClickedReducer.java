/*
 * Singleton reducer that posts an ActionLogger event for ServerListScreen into slot 5. It defines
 * its own equals, hashCode and toString.
 */
package app.reducers;

import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;
import app.router.ActionLogger;
import app.ui.serverlist.ServerListScreen;

public final class OnShowServerClickedReducer implements StateReducer {
    public static final OnShowServerClickedReducer instance = new OnShowServerClickedReducer();

    private OnShowServerClickedReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        ServerListScreen screen = ServerListScreen.instance;
        // Mask 65503 clears only bit 5, so the event is the only value replaced.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null,
                EventFactory.create$default(new ActionLogger(screen), null, 1, null), null, null, null, null, null, null, null,
                null, null, null, 65503, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }

    @Override
    public String toString() {
        return "OnShowServerClickedMsg";
    }

    @Override
    public int hashCode() {
        // Fixed hash: every instance is equal to every other by instanceof, so a constant keeps
        // hashCode consistent with equals.
        return -930064311;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof OnShowServerClickedReducer;
        }
    }
}
