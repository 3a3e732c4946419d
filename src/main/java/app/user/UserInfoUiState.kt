package app.user

/**
 * The account shown on the side menu (data) or on the home screen (userInfo) while it loads and once
 * loaded.
 */
data class UserInfoUiState(
    val loading: Boolean = false,
    val data: MenuUserInfo = MenuUserInfo(),
    val userInfo: UserInfo? = null,
) {
    constructor(loading: Boolean, userInfo: UserInfo) : this(loading, MenuUserInfo(), userInfo)
}

/**
 * The side menu's view of the user: the user type names the banner group (free, premium signed up
 * or not, primary or secondary device), isReady tells that the account answered.
 */
data class MenuUserInfo(
    val userType: String = "FreeUserNotSignedIn",
    val previousUserType: String = "",
    val isReady: Boolean = false,
    val isRegistered: Boolean = false,
    val accountId: String = "",
    val isPremium: Boolean = false,
    val accountType: String = "",
    val subscriptionInfo: String = "",
)

/** The account kinds the account service names. */
enum class AccountType(val value: String) {
    CUSTOMER("customer"),
    ANONYMOUS("anonymous"),
    LOGOUT("logout");

    /** Some callers read the value as a call, others as [code]. */
    fun value(): String = value
    val code: String get() = value
}
