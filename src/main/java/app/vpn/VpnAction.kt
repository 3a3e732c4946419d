package app.vpn

import app.state5.ConnectionState
import app.vpn.source.ActionSource

/**
 * A connect or disconnect asked for from outside the home screen (the widget, the notification's actions), as
 * MainActivity receives it in its extras (helpers.VpnIntents); [Default] is the empty request.
 */
data class VpnAction(val connectionState: ConnectionState, val actionSource: ActionSource) {
    companion object Default {
        val default = VpnAction(ConnectionState.NONE, ActionSource.NONE)

        fun empty(): VpnAction = default
    }
}
