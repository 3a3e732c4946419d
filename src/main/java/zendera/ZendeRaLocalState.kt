/*
 * Holds the feature's locally stored on/off switch, anti-spam interval, last notification
 * timestamp and permission flags as an immutable value serialized under snake_case keys.
 */
package zendera

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding data that lacks a key yields disabled, 60 minutes, time 0
 * and all flags false.
 */
@Serializable
@SerialName("com.quarato.feature.zendera.domain.entity.ZendeRaLocalState")
data class ZendeRaLocalState(
    @SerialName("is_enabled")
    val isEnabled: Boolean = false,
    @SerialName("anti_spam_interval_minutes")
    val antiSpamIntervalMinutes: Int = 60,
    @SerialName("last_notification_time")
    val lastNotificationTime: Long = 0L,
    @SerialName("notification_permission_granted")
    val notificationPermissionGranted: Boolean = false,
    @SerialName("location_permission_granted")
    val locationPermissionGranted: Boolean = false,
    @SerialName("permission_flow_completed")
    val permissionFlowCompleted: Boolean = false,
)
