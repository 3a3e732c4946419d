/*
 * Loading flag plus user data, defaulting to a free anonymous user.
 */
package app.user

data class UserInfoUIState(
    val isLoading: Boolean = false,
    val data: UserInfo = UserInfoFactory.defaultUserInfo(false, false)
)
