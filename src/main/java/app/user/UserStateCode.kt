package app.user

/**
 * The user states the account service and the side menu name: free, primary premium (active,
 * cancelled or expired subscription; signed up or not) and secondary premium (a device sharing
 * another's subscription). The value is the name the menu's banners match.
 */
enum class UserStateCode(val value: String) {
    FREE_USER_NOT_SIGNED_IN("FreeUserNotSignedIn"),
    PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP("PrimaryPremiumUserActiveSubscriptionNotSignedUp"),
    PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP("PrimaryPremiumUserCancelledSubscriptionNotSignedUp"),
    PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_NOT_SIGNED_UP("PrimaryPremiumUserExpiredSubscriptionNotSignedUp"),
    PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP("PrimaryPremiumUserActiveSubscriptionSignedUp"),
    PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_SIGNED_UP("PrimaryPremiumUserCancelledSubscriptionSignedUp"),
    PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP("PrimaryPremiumUserExpiredSubscriptionSignedUp"),
    SECONDARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION("SecondaryPremiumUserActiveSubscription"),
    SECONDARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION("SecondaryPremiumUserCancelledSubscription"),
    SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION("SecondaryPremiumUserExpiredSubscription");

    /** Some callers read the value as a call, others as [code]. */
    fun value(): String = value
    val code: String get() = value
}
