package entities

/**
 * What the account's sign-in and sign-up pages are opened with: this device, the stored user token and
 * the link that brings the new token back to the app ([redirectUrl]); [serverUrl] is the page's path.
 */
data class SignInSignUpInfo(
    val deviceId: String,
    val platform: String,
    val userToken: String,
    val redirectUrl: String,
    val deviceName: String,
    val brandName: String,
    val modelNum: String,
    val appName: String,
    val osVersion: String,
    val timeStampMs: String,
    val serverUrl: String,
)
