/*
 * Groups the in-app message settings with the last known country code into one serializable stored
 * state, whose defaults build a complete starting instance.
 */
package app.onesignal.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.onesignal.domain.entity.datastore.OneSignalStoreState")
data class OneSignalStoreState(
    val inAppMessageSettings: InAppMessageSettings = InAppMessageSettings(),
    val lastKnownCountryCode: String = "",
)
