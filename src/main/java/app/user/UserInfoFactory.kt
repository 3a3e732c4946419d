/*
 * Builds UserInfo values for two account cases. defaultUserInfo yields a free, not-signed-in,
 * anonymous user, while userInfoFor derives status from the premium flag and the user state from
 * premium plus account type via userStateFor. Both copy one status code into status and
 * tokenStatus and one state code into userState and userStateMPF.
 */
package app.user

object UserInfoFactory {
    fun defaultUserInfo(
        mpfEnabled: Boolean,
        signInEnabled: Boolean,
        freeTrial: Int = 0,
        email: String = ""
    ): UserInfo {
        // Only email, freeTrial and the two flags vary; deviceId, tid and storeStatusDate are
        // empty, and statusDate and tokenExpiry are 0.
        val status = SubscriptionStatus.FREE
        val userState = UserStateCode.FREE_USER_NOT_SIGNED_IN
        return UserInfo(
            email = email,
            planType = "NONE",
            isPremium = false,
            deviceId = "",
            status = status.code,
            statusDate = 0L,
            subscriptionPlatform = "Android",
            isRootDevice = true,
            userState = userState.code,
            freeTrial = freeTrial,
            storeStatusDate = "",
            userStateMPF = userState.code,
            isMpfEnabled = mpfEnabled,
            isSignInEnabled = signInEnabled,
            tid = "",
            role = AccountType.ANONYMOUS.code,
            tokenExpiry = 0L,
            tokenStatus = status.code
        )
    }

    /**
     * The role is the given accountType, which also picks userState and userStateMPF.
     */
    fun userInfoFor(
        premium: Boolean,
        planType: String,
        storeStatusDate: String,
        email: String,
        mpfEnabled: Boolean,
        signInEnabled: Boolean,
        accountType: String,
        tid: String,
        tokenExpiry: Long
    ): UserInfo {
        // Non-premium users get the FREE status code even when accountType is the customer code.
        val status = if (premium) SubscriptionStatus.ACTIVE else SubscriptionStatus.FREE
        val userState = userStateFor(premium, accountType)
        return UserInfo(
            email = email,
            planType = planType,
            isPremium = premium,
            deviceId = "",
            status = status.code,
            statusDate = 0L,
            subscriptionPlatform = "Android",
            isRootDevice = true,
            userState = userState,
            freeTrial = 0,
            storeStatusDate = storeStatusDate,
            userStateMPF = userState,
            isMpfEnabled = mpfEnabled,
            isSignInEnabled = signInEnabled,
            tid = tid,
            role = accountType,
            tokenExpiry = tokenExpiry,
            tokenStatus = status.code
        )
    }

    /**
     * Branch order matters: the premium-and-customer case must precede the plain premium case, or
     * premium customers would get the not-signed-up state.
     */
    private fun userStateFor(premium: Boolean, accountType: String): String =
        when {
            premium && accountType == AccountType.CUSTOMER.code ->
                UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.code
            premium ->
                UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.code
            // For example, premium false with the customer code yields the expired-subscription
            // state, and any other account type falls to the free state.
            accountType == AccountType.CUSTOMER.code ->
                UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP.code
            else ->
                UserStateCode.FREE_USER_NOT_SIGNED_IN.code
        }
}
