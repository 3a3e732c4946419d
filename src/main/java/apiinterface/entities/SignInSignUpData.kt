/*
 * Holds a user token, a redirect URL and device, app and OS details as one serializable record,
 * keyed by property names.
 */
package apiinterface.entities

import kotlinx.serialization.Serializable

@Serializable
data class SignInSignUpData(
    val deviceId: String,
    val platform: String,
    val userToken: String,
    val redirectUrl: String,
    val deviceName: String,
    val brandName: String,
    val modelNum: String,
    val appName: String,
    val osVersion: String,
    val timeStampMs: String
)
