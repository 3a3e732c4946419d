/*
 * Immutable snapshot of the browser window screen: the open windows, the active window id,
 * window-list and bottom-bar visibility, and event fields that each default to ConsumedEvent
 * unless a caller supplies one.
 */
package app.browser

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.observers.DefaultObserver
import app.router.BannerContent
import app.router.RequestHolder

data class WindowsState @JvmOverloads constructor(
    val windows: List<WindowState>,
    val activeWindowId: Long,
    val isWindowListDisplayed: Boolean,
    val isBottomBarVisible: Boolean,
    val screen: BannerContent = DefaultObserver.INSTANCE,
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
    val switchWindowEvent: Consumer<Long> = ConsumedEvent,
    val scheduledCloseEvent: Consumer<Unit> = ConsumedEvent,
    val closeWindowsListEvent: Consumer<Unit> = ConsumedEvent,
    val openWindowsListEvent: Consumer<Unit> = ConsumedEvent,
    val clearWebViewCache: Consumer<Unit> = ConsumedEvent,
    val resumeWebView: Consumer<Unit> = ConsumedEvent,
    val changeKeyboardVisibility: Consumer<Boolean> = ConsumedEvent,
    val loadNewUrl: Consumer<String> = ConsumedEvent,
    val scrollToWindowListPosition: Consumer<Int> = ConsumedEvent,
    val dismissSwipeRefresh: Consumer<Unit> = ConsumedEvent
)
