/*
 * Models a JSON response carrying counts of set-up devices, in total and per platform, together
 * with a user token and error and code strings, mapped through kotlinx.serialization.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a body with only some keys, such as only error and code,
 * still decodes; callers must null-check each field.
 */
@Serializable
data class CustomerDevicesResponseBody(
    @SerialName("setup_devices_count")
    val setupDevicesCount: Int? = null,
    @SerialName("setup_devices_count_ios")
    val setupDevicesCountIos: Int? = null,
    @SerialName("setup_devices_count_android")
    val setupDevicesCountAndroid: Int? = null,
    @SerialName("setup_devices_count_windows")
    val setupDevicesCountWindows: Int? = null,
    @SerialName("setup_devices_count_ipados")
    val setupDevicesCountIpadOs: Int? = null,
    @SerialName("setup_devices_count_macos")
    val setupDevicesCountMacOs: Int? = null,
    @SerialName("userToken")
    val userToken: String? = null,
    @SerialName("error")
    val error: String? = null,
    @SerialName("code")
    val code: String? = null,
)
