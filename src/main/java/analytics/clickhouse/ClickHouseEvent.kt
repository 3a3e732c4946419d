/*
 * Declares a serializable analytics event record whose JSON keys come from the SerialName
 * annotations: six required string fields, optional identifiers and an optional string-to-string
 * payload map. The property eventName is written under the key event_id.
 */
package analytics.clickhouse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields declared nullable default to null, so decoding still succeeds when their keys are absent.
 */
@Serializable
@SerialName("com.quarato.feature.clickhouse.data.source.ClickHouseEvent")
data class ClickHouseEvent(
    @SerialName("event_id") val eventName: String,
    val timestamp: String,
    @SerialName("user_country") val userCountry: String,
    @SerialName("user_status") val userStatus: String,
    @SerialName("app_version") val appVersion: String,
    val platform: String,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("session_id") val sessionId: String? = null,
    @SerialName("store_country") val storeCountry: String? = null,
    @SerialName("install_type") val installType: String? = null,
    @SerialName("launch_type") val launchType: String? = null,
    val payload: Map<String, String>? = null,
)
