/*
 * Serializable enum of three screens where rating can be enabled: connection started and stopped
 * reports and a home-screen dialog.
 */
package app.rateus.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.rateus.domain.entities.RatingEnabledScreen")
enum class RatingEnabledScreen {
    CONNECTION_STARTED_REPORT,
    CONNECTION_STOPPED_REPORT,
    HOME_SCREEN_DIALOG,
}
