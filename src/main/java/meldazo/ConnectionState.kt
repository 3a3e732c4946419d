/*
 * Lists the two ways the connection header can be drawn, each carrying resource ids for label,
 * icon, icon tint and text colour. toConnectionState picks the state from the current screen, and
 * bindConnectionState applies its label, text colour and icon to the header and its icon tint to
 * the duration text.
 */
package meldazo

import app.res.ids.ColorIds
import app.res.ids.DrawableIds
import app.res.ids.StringIds

sealed class ConnectionState {
    abstract val labelRes: Int
    abstract val iconRes: Int
    abstract val iconTintRes: Int
    abstract val textColorRes: Int

    data object Connected : ConnectionState() {
        override val labelRes: Int = StringIds.connectedLabel
        override val iconRes: Int = DrawableIds.iconWarning
        override val iconTintRes: Int = ColorIds.colorSurface
        override val textColorRes: Int = ColorIds.colorSecondary
    }

    data object Disconnected : ConnectionState() {
        override val labelRes: Int = StringIds.disconnectedLabel
        override val iconRes: Int = DrawableIds.iconDisconnected
        override val iconTintRes: Int = ColorIds.colorPrimary
        override val textColorRes: Int = ColorIds.colorPrimary
    }
}
