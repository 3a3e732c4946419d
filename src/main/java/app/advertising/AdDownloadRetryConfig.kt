/*
 * Holds serializable settings for retrying ad downloads; fields left out of the input fall back to
 * a 15-second delay and five retries.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdDownloadRetryConfig")
data class AdDownloadRetryConfig(
    @Serializable(with = app.serialization.DurationSerializer::class)
    val retryDelay: Duration = 15.seconds,
    val maxRetryCount: Int = 5,
)
