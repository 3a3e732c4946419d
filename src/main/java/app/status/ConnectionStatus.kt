/*
 * Lists two connection states, each giving the text, color and icon resource ids that the UI shows
 * for it, all read from SupportStrings.
 */
package app.status

import resources.SupportStrings

/**
 * Being sealed, a when over it needs only the NoConnection and UnableToCreate branches.
 */
sealed class ConnectionStatus {
    abstract val textRes: Int
    abstract val colorRes: Int
    abstract val iconRes: Int

    data object NoConnection : ConnectionStatus() {
        override val textRes: Int
            get() = SupportStrings.no_connection_text

        override val colorRes: Int
            get() = SupportStrings.no_connection_color

        override val iconRes: Int
            get() = SupportStrings.no_connection_icon
    }

    data object UnableToCreate : ConnectionStatus() {
        override val textRes: Int
            get() = SupportStrings.unable_to_create_text

        override val colorRes: Int
            get() = SupportStrings.unable_to_create_color

        override val iconRes: Int
            get() = SupportStrings.unable_to_create_icon
    }
}
