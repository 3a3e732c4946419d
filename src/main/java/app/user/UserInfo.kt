/*
 * Holds a user's account, subscription, device and token details as an immutable value; only
 * freeTrial and message have defaults, so every other field must be supplied.
 */
package app.user

data class UserInfo(
    val email: String,
    val planType: String,
    val isPremium: Boolean,
    val deviceId: String,
    val status: String,
    val statusDate: Long,
    val subscriptionPlatform: String,
    val isRootDevice: Boolean,
    val userState: String,
    val freeTrial: Int = 0,
    val storeStatusDate: String,
    val userStateMPF: String,
    val isMpfEnabled: Boolean,
    val isSignInEnabled: Boolean,
    val tid: String,
    val role: String,
    val tokenExpiry: Long,
    val message: String = "",
    val tokenStatus: String
)
