package app.reducers

import app.browser.Item
import app.browser.NavigationState
import app.browser.WindowState
import app.browser.WindowsState
import app.list.update.replaceFirstMatch
import app.list.update.updateById
import app.url.UrlResolver

// The window store's updates that NameActions, ServiceActions and StatusActions dispatch.

/** The typed text of the window's address field. */
class SetTitleUpdate(private val itemId: Long, private val text: String) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState =
        appState.copy(windows = appState.windows.updateById(id = itemId, update = { it.copy(userInput = text) }))
}

/** Shows or hides the window's address bar and its close button. */
class SetFlagsUpdate(
    private val itemId: Long,
    private val isTopBarVisible: Boolean,
    private val isCloseButtonVisible: Boolean,
) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState =
        appState.copy(windows = appState.windows.updateById(id = itemId, update = {
            it.copy(isTopBarVisible = isTopBarVisible, isCloseButtonVisible = isCloseButtonVisible)
        }))
}

/** A page started in a web page window: its address and whether it can go forward; home windows are left alone. */
class SetDetailsUpdate(
    private val itemId: Long,
    private val url: String,
    private val isVisible: Boolean,
    private val canGoForward: Boolean,
) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState =
        appState.copy(windows = replaceFirstMatch(appState.windows,
            predicate = { it.id == itemId && it is WindowState.WebPageWindow && isVisible },
            transform = { window ->
                (window as WindowState.WebPageWindow).copy(
                    url = url,
                    topBarState = window.topBarState.copy(pageUrl = url),
                    bottomBarState = NavigationState.WebPageState(isForwardAvailable = canGoForward),
                )
            }))
}

/** The window becomes the given home window. */
class SetMessageUpdate(private val itemId: Long, private val home: WindowState.HomeWindow) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState =
        appState.copy(windows = replaceFirstMatch(appState.windows, predicate = { it.id == itemId }, transform = { home }))
}

/** A bookmark opens its site in the window. */
class SetUserUpdate(private val itemId: Long, private val item: Item) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState = openPage(appState, itemId, item.url)
}

/** The window opens the page at [url]. */
class SendTextUpdate(private val itemId: Long, private val url: String) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState = openPage(appState, itemId, url)
}

/** The window opens what was typed in its address field: an address, else a search ([UrlResolver]); nothing typed, nothing opens. */
class DraftUpdate(private val itemId: Long, private val resolver: UrlResolver) : StateReducer {
    override fun invoke(appState: WindowsState): WindowsState {
        val input = appState.windows.firstOrNull { it.id == itemId }?.topBarState?.userInput?.trim()
        return if (input.isNullOrEmpty()) appState else openPage(appState, itemId, resolver(input))
    }
}

private fun openPage(appState: WindowsState, itemId: Long, url: String): WindowsState =
    appState.copy(windows = replaceFirstMatch(appState.windows, predicate = { it.id == itemId }, transform = { window ->
        WindowState.WebPageWindow(
            id = window.id,
            title = url,
            topBarState = window.topBarState.copy(isTopBarVisible = true, isCloseButtonVisible = false, pageUrl = url, userInput = ""),
            bottomBarState = NavigationState.WebPageState(),
            screenshot = window.screenshot,
            url = url,
        )
    }))
