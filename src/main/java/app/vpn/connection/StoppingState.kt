package app.vpn.connection

/**
 * The engines were asked to stop and their disconnection has not arrived yet.
 */
data object StoppingState : ConnectState {
    override fun toString(): String = "Stopping"
}
