package app.browser

/** What the bars show for the window store's state: the active window's. */
object WindowsStateMapper {
    /** The pager position of the window with [id], or -1. */
    fun positionOf(state: WindowsState, id: Long): Int = state.windows.indexOfFirst { it.id == id }

    fun activeWindow(state: WindowsState): WindowState? = state.windows.firstOrNull { it.id == state.activeWindowId }

    fun toTopBarState(state: WindowsState): TopBarState = activeWindow(state)?.topBarState ?: TopBarState.initial()

    /** No arrows while the window list shows. */
    fun toNavigationState(state: WindowsState): NavigationState =
        if (state.isWindowListDisplayed) NavigationState.EmptyState
        else activeWindow(state)?.bottomBarState ?: NavigationState.initial()
}

/** How the address bar shows a window's bar state. */
object WindowsStateFlags {
    fun isProgressHidden(state: TopBarState): Boolean = state.progress <= 0 || state.progress >= 100

    fun isEmptyLayoutHidden(state: TopBarState): Boolean = !state.isTopBarVisible

    /** What is typed while editing, else the page's address. */
    fun searchText(state: TopBarState): String = if (state.isUserEditing) state.userInput else state.pageUrl
}
