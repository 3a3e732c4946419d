/*
 * Reducer that appends one window and posts its id as a one-time event, leaving the active id
 * unchanged.
 */
package app.reducers;

import app.browser.WindowState;
import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;
import app.events5.OneTimeEvent;
import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;

public final class AppendItemWithIdReducer implements StateReducer {
    private final WindowState item;

    public AppendItemWithIdReducer(WindowState item) {
        this.item = item;
    }

    public WindowsState reduce(WindowsState state) {
        List windows = CollectionsKt.toMutableList((Collection) state.getWindows());
        windows.add(item);
        // Mask 65342 clears bits 0, 6 and 7: slot 0 gets the extended list, slot 6 a OneTimeEvent
        // of item.getId() and slot 7 EventFactory.empty(). Bit 1 stays set, so the 0L is ignored.
        return WindowsStateCopy.copy$default(state, CollectionsKt.toList((Iterable) windows), 0L, false, false, null, null,
                new OneTimeEvent(item.getId()), EventFactory.empty(), null, null, null, null, null,
                null, null, null, 65342, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
