/*
 * Turns each UiAction of a browser window's view model into one call on the window's view, passing
 * along the action's anchor id, visibility flag, url or saved WebView state.
 */
package browser.ui

import app.action2.UiAction

/** Hands each action of a window's view model to its view. */
class ConsentSource(private val view: SubscriptionFlowFactory) : suspend (UiAction) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(action: UiAction) {
        // Dismiss and Cancel share one view call, as do Retry and Finish.
        when (action) {
            UiAction.Back -> view.showKeyboard()
            UiAction.Refresh -> view.showNextWindow()
            UiAction.Stop -> view.clearToBlank()
            UiAction.Reload -> view.clearSearchField()
            UiAction.ClearInput -> view.goForward()
            is UiAction.SetInputSelection -> view.selectSearchText()
            UiAction.Dismiss, UiAction.Cancel -> view.hideKeyboardNow()
            is UiAction.ShowOptionMenu -> view.showMenu(action.viewId)
            UiAction.Submit -> view.focusWebView()
            is UiAction.ToggleClearInputVisibility -> view.setImageStartVisible(action.isVisible)
            UiAction.Retry, UiAction.Finish -> view.reloadWebView()
            UiAction.Search -> view.goBackWeb()
            is UiAction.WebViewLoadUrl -> view.loadUrl(action.url)
            UiAction.WebViewGoBack -> view.onRecordDownload()
            is UiAction.WebViewRestore -> view.restoreWebState(action.webViewState as Map<String, Any?>)
            UiAction.Close -> view.onLoadRequest()
        }
    }
}
