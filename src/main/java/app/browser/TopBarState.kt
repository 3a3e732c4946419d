/*
 * Holds what the browser's top bar shows: visibility, close button, page URL, load progress and
 * the user's edit.
 */
package app.browser

data class TopBarState(
    val isTopBarVisible: Boolean,
    val isCloseButtonVisible: Boolean,
    val pageUrl: String = "",
    val progress: Int = 0,
    val userInput: String = "",
    val isUserEditing: Boolean = false
) {
    companion object {
        /**
         * Both presets keep the bar itself hidden.
         */
        val CLOSE_VISIBLE = TopBarState(false, true, "", 0)
        val CLOSE_HIDDEN = TopBarState(false, false, "", 0)

        /** A new window's bar: hidden, with its close button. */
        fun initial(): TopBarState = CLOSE_VISIBLE
    }
}
