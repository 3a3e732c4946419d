/*
 * Holds the selected connect mode and the offered modes, defaulting to ConnectMode.empty and an
 * empty list.
 */
package app.connect3

import app.model2.ConnectMode

data class ConnectModeState(
    val currentMode: ConnectMode = ConnectMode.empty,
    val availableModes: List<ConnectMode> = emptyList()
)
