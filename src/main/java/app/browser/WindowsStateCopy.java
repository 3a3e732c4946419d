/*
 * For each of the sixteen values passed to WindowsState.copy, picks either the current state's
 * getter or the caller's argument, as the mask says, and returns what copy builds. The trailing
 * marker only fills the copy$default shape and is never read, so callers may pass null.
 */
package app.browser;

import app.events5.Consumer;
import app.router.BannerContent;
import app.router.RequestHolder;
import java.util.List;

/**
 * The window store's Java reducers build the next {@link WindowsState} with copy$default, whose mask
 * marks the fields that keep their value (bit i for field i). The Kotlin class's own copy$default is
 * synthetic and javac cannot call it, so they call this one.
 */
public final class WindowsStateCopy {
    /**
     * The class holds only a static method, so the private constructor stops instances.
     */
    private WindowsStateCopy() {
    }

    /**
     * Parameters are raw List and Consumer; the unchecked casts below restore the element types
     * copy declares, which Java does not check at the cast.
     */
    @SuppressWarnings("unchecked")
    public static WindowsState copy$default(WindowsState s, List windows, long activeWindowId,
            boolean isWindowListDisplayed, boolean isBottomBarVisible, BannerContent screen, Consumer navigate,
            Consumer switchWindowEvent, Consumer scheduledCloseEvent, Consumer closeWindowsListEvent,
            Consumer openWindowsListEvent, Consumer clearWebViewCache, Consumer resumeWebView,
            Consumer changeKeyboardVisibility, Consumer loadNewUrl, Consumer scrollToWindowListPosition,
            Consumer dismissSwipeRefresh, int mask, Object marker) {
        // Arguments follow copy's parameter order, with bit 1 << i for the i-th, up to 32768 for
        // dismissSwipeRefresh. Example: mask 10 (2 | 8) keeps activeWindowId and
        // isBottomBarVisible from s and takes the other fourteen from the arguments.
        return s.copy(
                (mask & 1) != 0 ? s.getWindows() : (List<WindowState>) windows,
                (mask & 2) != 0 ? s.getActiveWindowId() : activeWindowId,
                (mask & 4) != 0 ? s.isWindowListDisplayed() : isWindowListDisplayed,
                (mask & 8) != 0 ? s.isBottomBarVisible() : isBottomBarVisible,
                (mask & 16) != 0 ? s.getScreen() : screen,
                (mask & 32) != 0 ? s.getNavigate() : (Consumer<RequestHolder>) navigate,
                (mask & 64) != 0 ? s.getSwitchWindowEvent() : (Consumer<Long>) switchWindowEvent,
                (mask & 128) != 0 ? s.getScheduledCloseEvent() : (Consumer<kotlin.Unit>) scheduledCloseEvent,
                (mask & 256) != 0 ? s.getCloseWindowsListEvent() : (Consumer<kotlin.Unit>) closeWindowsListEvent,
                (mask & 512) != 0 ? s.getOpenWindowsListEvent() : (Consumer<kotlin.Unit>) openWindowsListEvent,
                (mask & 1024) != 0 ? s.getClearWebViewCache() : (Consumer<kotlin.Unit>) clearWebViewCache,
                (mask & 2048) != 0 ? s.getResumeWebView() : (Consumer<kotlin.Unit>) resumeWebView,
                (mask & 4096) != 0 ? s.getChangeKeyboardVisibility() : (Consumer<Boolean>) changeKeyboardVisibility,
                (mask & 8192) != 0 ? s.getLoadNewUrl() : (Consumer<String>) loadNewUrl,
                (mask & 16384) != 0 ? s.getScrollToWindowListPosition() : (Consumer<Integer>) scrollToWindowListPosition,
                (mask & 32768) != 0 ? s.getDismissSwipeRefresh() : (Consumer<kotlin.Unit>) dismissSwipeRefresh);
    }
}
