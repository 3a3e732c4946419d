/*
 * Reducer that removes the window with a given id and, if that window was active, moves the active
 * id to a neighbour. reduce finds the position, drops it from a copied list and writes the list
 * back. It then hands the updated state and that position to selectNeighbor.
 */
package app.reducers;

import app.browser.WindowState;
import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.OneTimeEvent;
import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RemoveItemReducer implements StateReducer {
    /**
     * Id of the window to remove; when no window has it, the list is written back unchanged.
     */
    private final long id;

    public RemoveItemReducer(long id) {
        this.id = id;
    }

    // When the removed window was the active one, the window now at its position (or the new last one) becomes active.
    private final WindowsState selectNeighbor(WindowsState state, long id, int index) {
        // No change when the list is now empty, the id was not found (index -1), or the removed
        // window was not the active one.
        if (!((Collection) state.getWindows()).isEmpty() && index != -1 && id == state.getActiveWindowId()) {
            // If the index now exceeds the last index, step back one. Removing index 2 from [a, b,
            // c] leaves lastIndex 1, so b at index 1 becomes active. Removing index 0 instead
            // makes the new item at index 0 active.
            int neighborIndex = index > CollectionsKt.getLastIndex(state.getWindows()) ? index - 1 : index;
            long neighborId = ((WindowState) state.getWindows().get(neighborIndex)).getId();
            // Mask 65469 clears bits 1 and 6, setting the active id and posting the same id as a
            // one-time event.
            return WindowsStateCopy.copy$default(state, null, neighborId, false, false, null, null,
                    new OneTimeEvent(neighborId), null, null, null, null, null, null, null, null, null,
                    65469, null);
        }
        return state;
    }

    public WindowsState reduce(WindowsState state) {
        List newWindows = CollectionsKt.toMutableList((Collection) state.getWindows());
        Iterator iterator = newWindows.iterator();
        int index = 0;

        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (((WindowState) iterator.next()).getId() == this.id) {
                break;
            }
            ++index;
        }

        if (index != -1) {
            newWindows.remove(index);
        }

        // Mask 65534 replaces only the windows, so the active id still names the removed window
        // until selectNeighbor runs.
        WindowsState updState = WindowsStateCopy.copy$default(state, CollectionsKt.toList((Iterable) newWindows), 0L, false,
                false, null, null, null, null, null, null, null, null, null, null, null, null, 65534, null);
        return this.selectNeighbor(updState, this.id, index);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
