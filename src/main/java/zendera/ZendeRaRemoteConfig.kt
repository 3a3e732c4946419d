/*
 * Decodes the anti-spam interval in minutes from its snake_case key, using 60 when that key is
 * absent.
 */
package zendera

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.zendera.domain.entity.ZendeRaRemoteConfig")
data class ZendeRaRemoteConfig(
    @SerialName("anti_spam_interval_minutes")
    val antiSpamIntervalMinutes: Int = 60,
)
