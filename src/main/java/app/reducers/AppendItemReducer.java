/*
 * Reducer that appends one window to the end of the state's window list and makes that window the
 * active one.
 */
package app.reducers;

import app.browser.WindowState;
import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;

public final class AppendItemReducer implements StateReducer {
    private final WindowState item;

    public AppendItemReducer(WindowState item) {
        this.item = item;
    }

    public WindowsState reduce(WindowsState state) {
        // toMutableList copies into a new list, so the incoming state's list is only read.
        List windows = CollectionsKt.toMutableList((Collection) state.getWindows());
        windows.add(item);
        // In copy$default the last int is the default mask: a cleared bit takes that argument, a
        // set bit keeps the state's value. Mask 65532 clears bits 0 and 1, so the new list and
        // item.getId() are used and both false values are ignored.
        return WindowsStateCopy.copy$default(state, CollectionsKt.toList((Iterable) windows), item.getId(), false, false,
                null, null, null, null, null, null, null, null, null, null, null, null, 65532, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
