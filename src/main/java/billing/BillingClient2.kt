package billing

import app.user.MenuUserInfo
import app.user.UserInfo
import kotlinx.coroutines.flow.Flow

/**
 * The account's user state as the screens read it (the account screen, the side menu): the user that
 * this device keeps, the subscription synced to the account, signing out, and the account's sign-in and
 * sign-up pages. [UserInfoRepository] gives it over app/subscription4.
 */
interface BillingClient2 {
    /** The user as this device keeps it (rebuilt from the store's subscription for a multi-device user). */
    fun userInfo(): Flow<UserInfo>

    /** The same user, as the support ticket's report reads it. */
    fun observeUserInfo(): Flow<UserInfo> = userInfo()

    /** The store's subscription synced to the account, then the user that it gives. */
    fun results(): Flow<UserInfo>

    /** Signs out of the account; the user left on this device (its message tells a failure). */
    fun messages(): Flow<UserInfo>

    /** The account's sign-in page ("" when the subscription's sync failed). */
    fun subtitles(): Flow<String>

    /** The account's sign-up page; "not_subscribed" without a subscription, "" when its sync failed. */
    fun labels(): Flow<String>

    /** The side menu's user: the user this device keeps, with the subscription (VIP) status. */
    fun userInfoFlow(): Flow<MenuUserInfo>

    /** The side menu's register link: "not_subscribed" for a free user (the menu opens the paywall then). */
    fun titleFlow(): Flow<String>
}
