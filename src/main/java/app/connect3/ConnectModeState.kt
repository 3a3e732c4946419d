package app.connect3

import app.mode.ConnectionMode

/**
 * The defaults allow a no-argument state: ConnectionMode.empty and no available modes.
 */
data class ConnectModeState(
    val currentMode: ConnectionMode = ConnectionMode.empty,
    val availableModes: List<ConnectMode> = emptyList()
)
