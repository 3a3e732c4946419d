package app.screen

import app.actions3.Action2

/** Hands the bottom bar's clicks to the window list: back and the windows button close it, the new-window button adds one. */
class BottomBarEventHandler(private val target: Pausable) : suspend (Action2) -> Unit {
    override suspend fun invoke(action: Action2) {
        when (action) {
            Action2.ConnectClick, Action2.RetryClick -> target.start()
            Action2.CancelClick -> target.stop()
            else -> Unit
        }
    }
}
