/*
 * Maps screen actions onto a Pausable: ConnectClick stops it and RetryClick starts it, while every
 * other listed action is accepted and ignored.
 */
package app.screen

import app.actions3.Action2
import app.actions3.Action2.CancelClick
import app.actions3.Action2.ConnectClick
import app.actions3.Action2.DisconnectClick
import app.actions3.Action2.HelpClick
import app.actions3.Action2.LogClick
import app.actions3.Action2.OptionsClick
import app.actions3.Action2.ReconnectClick
import app.actions3.Action2.RetryClick

class AdEventHandler(
    private val pausable: Pausable,
) : (Action2) -> Unit {
    override fun invoke(event: Action2) {
        when (event) {
            ConnectClick -> pausable.stop()
            RetryClick -> pausable.start()
            // These actions get empty branches and leave the pausable untouched.
            DisconnectClick, ReconnectClick, CancelClick, is OptionsClick -> {}
            HelpClick -> {}
            LogClick -> {}
        }
    }
}
