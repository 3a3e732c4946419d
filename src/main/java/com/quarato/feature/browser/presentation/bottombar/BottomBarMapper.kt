package com.quarato.feature.browser.presentation.bottombar

import app.browser.NavigationState
import com.quarato.feature.browser.R

/**
 * What the browser's bottom bar shows for the active window's navigation state: on a page or the home
 * window its arrows, refresh, menu, windows and home; while the window list shows (no navigation state)
 * only the windows button and the new-window button.
 */
object BottomBarMapper {
    private fun onWindow(state: NavigationState) = state is NavigationState.NavigationAvailability

    fun backIcon(state: NavigationState.NavigationAvailability): Int =
        if (state.isBackwardAvailable) R.drawable.browser_arrow_enabled else R.drawable.browser_arrow_disabled

    fun forwardIcon(state: NavigationState.NavigationAvailability): Int =
        if (state.isForwardAvailable) R.drawable.browser_arrow_enabled else R.drawable.browser_arrow_disabled

    fun backVisible(state: NavigationState) = onWindow(state)
    fun forwardVisible(state: NavigationState) = onWindow(state)
    fun tabVisible(state: NavigationState) = onWindow(state)
    fun bookmarkVisible(state: NavigationState) = onWindow(state)
    fun windowsVisible(state: NavigationState) = true
    fun menuVisible(state: NavigationState) = false
    fun refreshHidden(state: NavigationState) = state !is NavigationState.WebPageState
    fun newTabHidden(state: NavigationState) = onWindow(state)
}
