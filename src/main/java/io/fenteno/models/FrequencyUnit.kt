/*
 * Units a frequency cap can be counted in, read from and written as "app_sessions" or "seconds".
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class FrequencyUnit {
    @SerialName("app_sessions")
    APP_SESSIONS,
    @SerialName("seconds")
    SECONDS
}
