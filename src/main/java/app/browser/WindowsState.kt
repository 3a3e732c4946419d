package app.browser

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.observers.DefaultObserver
import app.router.BannerContent

/**
 * Every event field defaults to ConsumedEvent, so a state only carries an event that was passed in
 * explicitly. All fields, events included, take part in data-class equality.
 */
data class WindowsState(
    val windows: List<WindowId>,
    val activeWindowId: Long,
    val isWindowListDisplayed: Boolean,
    val isBottomBarVisible: Boolean,
    val screen: BannerContent = DefaultObserver,
    val navigate: Consumer<Navigate> = ConsumedEvent,
    val switchWindowEvent: Consumer<Unit> = ConsumedEvent,
    val scheduledCloseEvent: Consumer<Unit> = ConsumedEvent,
    val closeWindowsListEvent: Consumer<Unit> = ConsumedEvent,
    val openWindowsListEvent: Consumer<Unit> = ConsumedEvent,
    val clearWebViewCache: Consumer<Unit> = ConsumedEvent,
    val resumeWebView: Consumer<Unit> = ConsumedEvent,
    val changeKeyboardVisibility: Consumer<Int> = ConsumedEvent,
    val loadNewUrl: Consumer<LoadUrl> = ConsumedEvent,
    val scrollToWindowListPosition: Consumer<WindowId> = ConsumedEvent,
    val dismissSwipeRefresh: Consumer<Unit> = ConsumedEvent
)
