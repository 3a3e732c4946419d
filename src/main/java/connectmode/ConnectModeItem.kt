/*
 * One connect-mode row: its mode plus enabled and selected flags.
 */
package connectmode

import app.model2.ConnectMode

data class ConnectModeItem(
    val isEnabled: Boolean,
    val isSelected: Boolean,
    val connectMode: ConnectMode,
)
