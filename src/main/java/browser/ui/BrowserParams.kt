package browser.ui

import app.browser.WindowState

/** Whether a window changed in what its page shows: its kind, id, address and saved WebView state (not its bars or progress). */
interface WindowComparator {
    fun areSame(old: WindowState?, new: WindowState?): Boolean
}

/** The browser window's comparator, as BrowserModule provides it to each window's view model. */
class BrowserParams : WindowComparator {
    override fun areSame(old: WindowState?, new: WindowState?): Boolean {
        if (old == null || new == null) return old === new
        if (old.javaClass != new.javaClass || old.id != new.id) return false
        return old !is WindowState.WebPageWindow ||
            (old.url == (new as WindowState.WebPageWindow).url && old.webViewState == new.webViewState)
    }
}
