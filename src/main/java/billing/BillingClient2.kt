package billing

import app.user.AccountType
import app.user.UserInfo
import app.user.UserInfoFactory
import app.subscription3.DeeplinkSource
import app.user.MenuUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The side menu's user and its register link, from the subscription (VIP) status: a subscriber
 * who has not signed up, or a free user. The link is "not_subscribed" for a free user (the menu
 * opens the paywall then); this build has no account sign-up page, so a subscriber gets none.
 */
class BillingClient2(private val vipStatus: DeeplinkSource) {

    fun userInfoFlow(): Flow<MenuUserInfo> = vipStatus().map { vip ->
        MenuUserInfo(
            userType = if (vip) "PrimaryPremiumUserActiveSubscriptionNotSignedUp" else "FreeUserNotSignedIn",
            isReady = true,
            isPremium = vip,
        )
    }

    fun titleFlow(): Flow<String> = vipStatus().map { vip -> if (vip) "" else "not_subscribed" }

    /**
     * The account's user info as the support ticket's report reads it: premium from the VIP status,
     * not signed up (no account sign-in in this build), multi-device (MPF) off.
     */
    fun observeUserInfo(): Flow<UserInfo> = vipStatus().map { vip ->
        UserInfoFactory.userInfoFor(
            premium = vip,
            planType = "NONE",
            storeStatusDate = "",
            email = "",
            mpfEnabled = false,
            signInEnabled = false,
            accountType = AccountType.ANONYMOUS.code,
            tid = "",
            tokenExpiry = 0L,
        )
    }
}
