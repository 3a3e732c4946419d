/*
 * Drives one browser window screen: it mirrors the shared windows state for the window id given to
 * bindStateFlows and turns it into UiAction events that the view collects from eventFlow. Two
 * collectors split that window's updates by type, home or web page, and each update records the
 * rendered window in windowState and sets the window's flags through connectionSource. User
 * callbacks forward to the action interfaces with the bound windowId, and many run only while this
 * window is the active one and the window list is hidden. bindStateFlows must be called first,
 * because windowId stays -1 until then.
 */
package browser.ui

import analytics3.AnalyticsEvents
import app.R
import app.action2.UiAction
import app.browser.WindowState as BrowserWindow
import app.browser.FrameBuffer
import app.browser.Item
import app.browser.NavigationState
import app.browser.TopBarState
import app.browser.WindowsState
import app.reducers.OnShowServerClickedReducer
import app.reducers.ServerClickReducer
import app.state3.ActionDispatcher
import app.state3.NameActions
import app.state3.ServiceActions
import app.state3.StatusActions
import app.state3.StateHolder
import app.state3.StateProvider
import logging.BrowserLogger
import resources2.ResourceProvider
import invocation.Invocation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.view.KeyEvent

class BrowserWindowViewModel(
    private val windowManager: StatusActions,
    private val connectionSource: NameActions,
    private val uiEvents: ServiceActions,
    private val navigator: ActionDispatcher,
    private val logger: BrowserLogger,
    private val ads: Invocation,
    stateProvider: StateHolder,
    show: StateProvider,
    private val windowComparator: WindowComparator,
    preferences: ResourceProvider
) : ViewModel() {
    /**
     * Set only by bindStateFlows; the window flows, runOnWindow and every forwarded call match or
     * tag windows by this id.
     */
    private var windowId: Long = -1L

    /**
     * Unbuffered channel: each send waits until a collector of eventFlow takes it, which is why
     * sendAction wraps every send in a launched coroutine instead of suspending the caller.
     */
    private val eventChannel = Channel<UiAction>()
    /**
     * Exposed as visibleFlow and starts true; setLoading and onFocusChanged set it true,
     * onOverlayClosed sets it false.
     */
    private val loadingState = MutableStateFlow(true)
    /**
     * Reset on every bind, so the first web page render after binding always runs the full
     * Refresh, load and Submit sequence.
     */
    private var webPageNavigated = false

    /**
     * Last window this view model rendered, not the shared state; the home placeholder makes
     * isHomeWindowVisible true before anything renders, so the first home update skips its
     * Refresh.
     */
    private val windowState = MutableStateFlow<BrowserWindow>(
        BrowserWindow.HomeWindow(
            id = HOME_WINDOW_ID,
            title = preferences.getString(R.string.home_window_title),
            topBarState = TopBarState(false, true),
            bottomBarState = NavigationState.initial()
        )
    )


    val eventFlow: Flow<UiAction> = eventChannel.receiveAsFlow()
    @Suppress("UNCHECKED_CAST")
    val stateFlow: Flow<WindowsState> = stateProvider.state as Flow<WindowsState>

    // The window with this view model's id, emitted again only when it changed
    val homeWindowFlow: Flow<BrowserWindow.HomeWindow> = stateFlow
        .map { state -> state.windows.firstOrNull { it.id == windowId } }
        .distinctUntilChanged { old, new -> windowComparator.areSame(old, new) }
        .filterNotNull()
        .filterIsInstance<BrowserWindow.HomeWindow>()
    /**
     * Because both window flows drop repeats before the type filter, a switch from home to web
     * page for the same id still reaches this flow.
     */
    val webPageWindowFlow: Flow<BrowserWindow.WebPageWindow> = stateFlow
        .map { state -> state.windows.firstOrNull { it.id == windowId } }
        .distinctUntilChanged { old, new -> windowComparator.areSame(old, new) }
        .filterNotNull()
        .filterIsInstance<BrowserWindow.WebPageWindow>()
    val visibleFlow: StateFlow<Boolean> = loadingState.asStateFlow()
    @Suppress("UNCHECKED_CAST")
    val navigationFlow = show.flow as Flow<List<Item>>



    /**
     * True only when the window list is hidden and the shared active id equals this view model's
     * windowId.
     */
    private val WindowsState.isActiveWindow: Boolean
        get() = !isWindowListDisplayed && activeWindowId == windowId

    private val isHomeWindowVisible: Boolean
        get() = windowState.value is BrowserWindow.HomeWindow

    /**
     * Launches two collectors in viewModelScope, one per window type, after storing the id they
     * filter on.
     */
    fun bindStateFlows(windowId: Long) {
        webPageNavigated = false
        this.windowId = windowId

        viewModelScope.launch {
            homeWindowFlow.collectLatest(::onStartRenderingHomeWindow)
        }

        viewModelScope.launch {
            webPageWindowFlow.collectLatest(::onStartRenderingWebPage)
        }
    }


    /**
     * A Refresh and loading reset are sent only when the previous render was a web page, i.e. on a
     * switch back to home.
     */
    private fun onStartRenderingHomeWindow(homeState: BrowserWindow.HomeWindow) {
        if (!isHomeWindowVisible) {
            sendAction(UiAction.Refresh)
            setLoading()
        }

        setWindowState(homeState)
        connectionSource.setFlags(windowId, false, true)
    }

    /**
     * Example: the first web page update after binding sends Refresh, a restore or load, then
     * Submit; later updates while still on a web page send only the restore or load; coming from
     * home repeats the full sequence.
     */
    private fun onStartRenderingWebPage(pageState: BrowserWindow.WebPageWindow) {
        if (!isHomeWindowVisible && webPageNavigated) {
            sendWebPageAction(pageState)
        } else {
            sendAction(UiAction.Refresh)
            webPageNavigated = true
            sendWebPageAction(pageState)
            sendAction(UiAction.Submit)
        }
        setWindowState(pageState)
        connectionSource.setFlags(windowId, true, false)
    }

    /**
     * A saved webViewState takes priority, so the page is restored rather than reloaded; the URL
     * is loaded only when no saved state exists.
     */
    private fun sendWebPageAction(pageState: BrowserWindow.WebPageWindow) {
        pageState.webViewState?.let {
            sendAction(UiAction.WebViewRestore(it))
        } ?: sendAction(UiAction.WebViewLoadUrl(pageState.url))
    }

    private fun setWindowState(newState: BrowserWindow) {
        windowState.value = newState
    }

    /**
     * The compare-and-set loop retries until loadingState is true, whatever value it read; the
     * label update then passes an empty string.
     */
    private fun setLoading() {
        do {
            val current = loadingState.value
        } while (!loadingState.compareAndSet(current, true))

        connectionSource.setItemLabel(windowId, false, true, "")
    }

    private fun sendAction(action: UiAction) {
        viewModelScope.launch {
            eventChannel.send(action)
        }
    }

    // Runs the block only if this window is the active one and the window list is not shown
    private fun runOnWindow(block: () -> Unit) {
        // Only the first emission of stateFlow is checked; if this window is not active at that
        // moment the block is skipped, not deferred, and it runs later than the caller's return.
        viewModelScope.launch {
            val state = stateFlow.take(1)
                .filter { !it.isWindowListDisplayed && it.isActiveWindow }
                .firstOrNull()
            if (state != null) block()
        }
    }

    private fun updateLoadingState(isLoading: Boolean) {
        runOnWindow {
            windowManager.setMessageWithOptions(windowId, isLoading)
        }
    }

    /**
     * Uses the same active-window check as runOnWindow, then a web page window is closed through
     * the view while a home window dispatches start, as navigateBack does.
     */
    fun onBackPressed() {
        viewModelScope.launch {
            val window = stateFlow.take(1)
                .filter { !it.isWindowListDisplayed && it.isActiveWindow }
                .map { it.windows }
                .map { windows -> windows.first { it.id == windowId } }
                .firstOrNull()
            if (window != null) {
                if (window is BrowserWindow.WebPageWindow) {
                    sendAction(UiAction.Close)
                } else {
                    navigator.dispatchStart()
                }
            }
        }
    }

    private fun onHomeClicked() {
        runOnWindow {
            sendAction(UiAction.Back)
        }
    }

    /**
     * Marks loading false and switches the flags to the web page pattern before telling the view
     * to finish.
     */
    fun onOverlayClosed() {
        runOnWindow {
            do {
                val current = loadingState.value
            } while (!loadingState.compareAndSet(current, false))
            connectionSource.setFlags(windowId, true, false)
            sendAction(UiAction.Finish)
        }
    }

    fun onRetry() {
        runOnWindow {
            sendAction(UiAction.Retry)
        }
    }

    /**
     * Sends Dismiss then WebViewGoBack, in that order, from one coroutine.
     */
    fun onOpenInNewTab() {
        runOnWindow {
            sendAction(UiAction.Dismiss)
            sendAction(UiAction.WebViewGoBack)
        }
    }

    /**
     * Menu ids other than the four listed are ignored.
     */
    fun onMenuAction(action: Int) {
        when (action) {
            R.id.menu_home -> onHomeClicked()
            R.id.menu_server_list -> openServerList()
            R.id.menu_share -> shareAppLink()
            R.id.menu_back_to_app -> sendBackToApp()
        }
    }

    fun onProgressChanged(progress: Int) {
        runOnWindow {
            sendAction(UiAction.ShowOptionMenu(progress))
        }
    }

    /**
     * Not gated by runOnWindow, so it acts even when this window is not the active one.
     */
    fun onBookmarkClicked(item: Item) {
        windowManager.setUser(windowId, item)
        sendAction(UiAction.Cancel)
    }

    fun onReloadClicked() {
        sendAction(UiAction.Reload)
    }

    fun onCloseClicked() {
        navigateBack()
    }

    fun recordRequest(headers: Map<String, String>, request: FrameBuffer) {
        uiEvents.updateItem(windowId, headers, request)
    }

    fun onWindowsClicked() {
        navigator.setDuration(windowId)
    }

    /**
     * Example: on home with editing false and url "a.com", the text is sent to windowManager;
     * otherwise, if the field has focus, the view clears its input.
     */
    fun onUrlChanged(isEditing: Boolean, hasFocus: Boolean, url: String?) {
        if (isHomeWindowVisible && !isEditing && url != null) {
            windowManager.sendText(windowId, url)
        } else if (hasFocus) {
            sendAction(UiAction.ClearInput)
        }
    }

    fun onStopLoading() {
        runOnWindow {
            sendAction(UiAction.Stop)
            windowManager.setMessage(windowId)
        }
    }

    private fun confirmSelection() {
        windowManager.createDraft(windowId)
        sendAction(UiAction.Cancel)
    }

    /**
     * The toggle is updated on every call; the home reset below happens only for the active window
     * when focus is lost.
     */
    fun onFocusChanged(hasFocus: Boolean, isTyping: Boolean) {
        connectionSource.setItemToggle(windowId, hasFocus && isTyping)

        runOnWindow {
            if (isHomeWindowVisible && !hasFocus) {
                connectionSource.setFlags(windowId, false, true)
                do {
                    val current = loadingState.value
                } while (!loadingState.compareAndSet(current, true))
            }
        }
    }

    /**
     * Only key-down events for Enter confirm the selection; key-up and other keys do nothing.
     */
    fun onKey(keyCode: Int, event: KeyEvent) {
        if (event.action != KeyEvent.ACTION_DOWN) return
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            confirmSelection()
        }
    }

    /**
     * Example: typing "abc" sets the cursor selection to 3; a null query gives 0.
     */
    fun onQueryChanged(isTyping: Boolean, query: CharSequence?) {
        updateQuery(isTyping, query)
        if (isTyping) {
            sendAction(UiAction.SetInputSelection(query?.length ?: 0))
        }
    }

    /**
     * The clear button is shown only with focus and a query of at least one character.
     */
    fun updateQuery(hasFocus: Boolean, query: CharSequence?) {
        connectionSource.setTitle(windowId, query)
        sendAction(UiAction.ToggleClearInputVisibility(hasFocus && !query.isNullOrEmpty()))
    }

    fun onNewWindow(request: FrameBuffer) {
        navigator.updateSettings(request)
    }

    fun recordNavigation(url: String, isReload: Boolean, isVisible: Boolean) {
        uiEvents.setDetails(windowId, url, isReload, isVisible)
    }

    /**
     * While editing, a Search is sent and the loading state is left unchanged.
     */
    fun onLoadRequested(isEditing: Boolean, isLoading: Boolean) {
        if (isEditing) {
            sendAction(UiAction.Search)
            return
        }
        updateLoadingState(isLoading)
    }

    fun recordDownload(request: FrameBuffer) {
        uiEvents.updatePair(windowId, request)
    }

    fun setProgress(newProgress: Int) {
        connectionSource.setItemCount(windowId, newProgress)
    }

    fun showHome() {
        runOnWindow {
            navigator.dispatchRefresh()
            sendAction(UiAction.Back)
        }
    }

    /**
     * Analytics run in a coroutine, so the reducer dispatch below happens without waiting for
     * them.
     */
    private fun shareAppLink() {
        viewModelScope.launch {
            logger.log(AnalyticsEvents.share("url", "app_link", "system"))
            ads("share", mapOf("content_type" to "url", "item_id" to "app_link", "method" to "system"))
        }
        navigator.dispatch(ServerClickReducer.instance)
    }

    private fun openServerList() {
        viewModelScope.launch {
            logger.log(AnalyticsEvents.buttonClick("server_list"))
        }
        navigator.dispatch(OnShowServerClickedReducer.instance)
    }

    private fun sendBackToApp() {
        viewModelScope.launch {
            logger.log(AnalyticsEvents.buttonClick("back_to_app"))
        }
        navigateBack()
    }

    fun hideBars() {
        navigator.setEnabled(false)
    }

    fun showBars() {
        navigator.setEnabled(true)
    }

    fun navigateBack() {
        navigator.dispatchStart()
    }

    companion object {
        /**
         * Used only as the id of the initial placeholder home window, not for matching shared
         * state.
         */
        private const val HOME_WINDOW_ID = 1L
    }

}
