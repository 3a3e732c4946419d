package browser.ui

import app.actions3.Action2

/**
 * Hands the bottom bar's clicks (app.actions3.HomeViewModel) to a window: back, forward, refresh, the
 * menu (with its anchor), the window list and home. A new window is made from the window list.
 */
class CmpScreenCheck(private val listener: V2RayServiceListener) : suspend (Action2) -> Unit {
    override suspend fun invoke(action: Action2) {
        when (action) {
            Action2.ConnectClick -> listener.onBackClick()
            Action2.DisconnectClick -> listener.onPageUpdate()
            Action2.ReconnectClick -> listener.onOverlayClose()
            is Action2.OptionsClick -> listener.onProgressUpdate(action.viewId)
            Action2.RetryClick -> listener.onNewTabClick()
            Action2.HelpClick -> listener.onStopClick()
            Action2.CancelClick, Action2.LogClick -> Unit
        }
    }
}
