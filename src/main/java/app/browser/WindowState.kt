/*
 * Describes one browser window as either a home screen or a web page, each with an id, top and
 * bottom bar state and an optional screenshot.
 */
package app.browser

/**
 * Window state is limited to representation of only two possible cases: Home and WebPage
 */
sealed interface WindowState {
    val id: Long
    val topBarState: TopBarState
    val bottomBarState: NavigationState
    val screenshot: FrameBuffer?


    data class HomeWindow(
        override val id: Long,
        val title: String,
        override val topBarState: TopBarState,
        override val bottomBarState: NavigationState,
        override val screenshot: FrameBuffer? = null
    ) : WindowState

    /**
     * Adds the page URL and an optional untyped map of saved web view state.
     */
    data class WebPageWindow(
        override val id: Long,
        val title: String,
        override val topBarState: TopBarState,
        override val bottomBarState: NavigationState,
        override val screenshot: FrameBuffer? = null,
        val url: String,
        val webViewState: Map<*, *>? = null
    ) : WindowState

}
