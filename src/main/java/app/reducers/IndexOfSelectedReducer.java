/*
 * Singleton reducer that finds the active window's position in the list and publishes it as a
 * one-time event in slot 14.
 */
package app.reducers;

import app.browser.WindowState;
import app.browser.WindowsState;
import app.browser.WindowsStateCopy;
import app.events5.OneTimeEvent;

import java.util.Iterator;

public final class IndexOfSelectedReducer implements StateReducer {
    public static final IndexOfSelectedReducer instance = new IndexOfSelectedReducer();

    private IndexOfSelectedReducer() {
    }

    public WindowsState reduce(WindowsState state) {
        Iterator iterator = state.getWindows().iterator();
        int index = 0;

        // Linear search by id where index counts the windows skipped. For ids [4, 7, 9], active id
        // 7 gives 1, while active id 5 exhausts the iterator and gives -1.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (((WindowState) iterator.next()).getId() == state.getActiveWindowId()) {
                break;
            }
            ++index;
        }

        Integer selectedIndex = index;
        // Mask 49151 clears only bit 14, so the list and the active id stay as they were.
        return WindowsStateCopy.copy$default(state, null, 0L, false, false, null, null, null, null, null, null, null, null,
                null, null, new OneTimeEvent(selectedIndex), null, 49151, null);
    }

    @Override
    public WindowsState invoke(WindowsState o) {
        return reduce(o);
    }
}
