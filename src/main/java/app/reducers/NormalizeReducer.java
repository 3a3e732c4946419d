/*
 * Singleton reducer that rebuilds the window list with each home window's navigation status reset
 * to NavigationState.Companion.initial(). In the same copy it sets two boolean slots, re-posts the
 * current active id as a one-time event and empties slot 10. wrapItems keeps the list's order and
 * length and swaps only the HomeWindow entries.
 */
package app.reducers;

import app.browser.NavigationState;
import app.browser.WindowState;
import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.EventFactory;
import app.events5.OneTimeEvent;
import app.list.update.StateCopyHelpersKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NormalizeReducer implements StateReducer {
    public static final NormalizeReducer instance = new NormalizeReducer();

    private NormalizeReducer() {
    }

    // Home windows get their navigation status reset; other windows are kept as they are.
    private final List wrapItems(List items) {
        // The mutable copy means the state's own list is only read, never changed.
        Iterable windows = CollectionsKt.toMutableList((Collection) items);
        // collectionSizeOrDefault pre-sizes the result to the list's size; 10 applies only when
        // the input is not a Collection.
        Collection wrapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(windows, 10));
        for (WindowState window : (Iterable<WindowState>) windows) {
            if (window instanceof WindowState.HomeWindow) {
                window = StateCopyHelpersKt.copyWithStatus(window, NavigationState.Companion.initial());
            }
            wrapped.add(window);
        }
        return CollectionsKt.toList(wrapped);
    }

    public WindowsState reduce(WindowsState state) {
        // Mask 64434 clears bits 0, 2, 3, 6 and 10: slot 2 becomes false, slot 3 true and slot 6 a
        // OneTimeEvent of the existing active id. Bit 1 stays set, so the active id itself does
        // not change.
        return WindowsStateCopy.copy$default(state, this.wrapItems(state.getWindows()), 0L, false, true, null, null,
                new OneTimeEvent(state.getActiveWindowId()), null, null, null, EventFactory.empty(),
                null, null, null, null, null, 64434, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
