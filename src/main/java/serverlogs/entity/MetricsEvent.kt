/*
 * Describes one metrics event with its country, app details and an optional observation and
 * metadata, serialized with snake_case keys.
 */
package serverlogs.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The last two fields default to null, so decoded input may omit them.
 */
@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.MetricsEvent")
data class MetricsEvent(
        @SerialName("event")
        val event: String,
        @SerialName("country")
        val country: String,
        @SerialName("vpn_country")
        val vpnCountry: String,
        @SerialName("app_platform")
        val appPlatform: String,
        @SerialName("app_name")
        val appName: String,
        @SerialName("app_version")
        val appVersion: String,
        @SerialName("observation")
        val observation: Int? = null,
        @SerialName("meta")
        val metadata: MetricsMetadata? = null
) {
    /**
     * Builds a display label from the event name alone, such as "event: x" for event "x".
     */
    fun eventLabel() =
        "event: $event"

    companion object;
}
