package browser.ui

/** What a browser window's view does for its view model's actions (WindowFragment implements it over its views). */
interface SubscriptionFlowFactory {
    fun setImageStartVisible(visible: Boolean)
    fun restoreWebState(state: Map<String, Any?>)
    fun loadUrl(url: String)
    fun pauseWebView()
    fun resumeWebView()
    fun focusWebView()
    fun reloadWebView()
    fun clearToBlank()
    fun goForward()
    fun goBackWeb()
    fun showKeyboard()
    fun hideKeyboardNow()
    fun clearSearchField()
    fun selectSearchText()
    fun onRecordDownload()
    fun onLoadRequest()
    fun showNextWindow()
    fun showMenu(anchorId: Int)
}
