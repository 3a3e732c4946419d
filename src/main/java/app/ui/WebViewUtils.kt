/*
 * Treats a null, empty or about:blank URL as blank, and uses that to decide whether a WebView
 * shows content or can go back to a non-blank page.
 */
package app.ui

import android.webkit.WebView
import java.util.regex.Pattern

internal fun WebView.clearToBlank() {
    loadUrl("about:blank")
    clearHistory()
}

internal fun WebView.isBlankPage(): Boolean {
    return isBlankUrl(url)
}

internal fun WebView.hasContent(): Boolean {
    return !isBlankPage()
}

internal fun isBlankUrl(url: String?): Boolean {
    return url.isNullOrEmpty() || url == "about:blank"
}

internal fun WebView.canNavigateBack(): Boolean {
    return canGoBack() && !isHistoryBlank()
}

internal fun WebView.isHistoryBlank(): Boolean {
    val history = copyBackForwardList()
    // Checks the previous and the current history entries; going back is refused when either is
    // blank, for example after clearToBlank.
    if (isBlankUrl(history.getItemAtIndex(history.currentIndex - 1).url)) return true
    if (isBlankUrl(history.getItemAtIndex(history.currentIndex).url)) return true
    return false
}

fun isValidDomain(domain: String): Boolean {
    val patternDomain = "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}"
    return Pattern.compile(patternDomain).matcher(domain).matches()
}
