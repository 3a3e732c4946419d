/*
 * Holds the four values that together select a user state code.
 */
package account.state

data class UserStateKey(
    val status: String,
    val isPremium: Boolean,
    val role: String,
    val isRootDevice: Boolean,
)
