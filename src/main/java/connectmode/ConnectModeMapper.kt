/*
 * Turns a ConnectViewState into one row per configured connect mode. It also tells the caller when
 * a new state would produce the same rows.
 */
package connectmode

import app.model2.ConnectMode
import app.state8.ConnectViewState
import state.isIdle

object ConnectModeMapper {
    fun countConnectModes(state: ConnectViewState): Int =
        state.connectSettings.connectModes.size

    fun toItems(state: ConnectViewState): List<ConnectModeItem> = state.connectSettings.connectModes
        .map { connectMode ->
            toItem(
                state = state,
                connectMode = connectMode,
            )
        }

    /**
     * toItem reads only connectSettings and isIdle, so equal values here yield identical row
     * lists.
     */
    fun areSameItems(old: ConnectViewState, new: ConnectViewState): Boolean {
        return old.connectSettings == new.connectSettings &&
                old.isIdle == new.isIdle
    }

    private fun toItem(
        state: ConnectViewState,
        connectMode: ConnectMode,
    ): ConnectModeItem {
        // Every row gets the same enabled flag: all rows are enabled when idle, none otherwise.
        val isIdle = state.isIdle
        return ConnectModeItem(
            isEnabled = isIdle,
            isSelected = state.connectSettings.connectMode.key == connectMode.key,
            connectMode = connectMode,
        )
    }
}
