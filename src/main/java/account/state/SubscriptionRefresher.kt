/*
 * Builds the current user's info from the result of authClient for the token, the first list that
 * sessionProvider emits, stored flags read from entitlementClient, and a fallback.
 * refreshUserState maps these through EntitlementStates.toEntitlementState and then overrides the
 * plan, premium, root-device and store-date fields. It fills in a user state when that field is
 * empty, and only then saves, logs and returns the result.
 */
package account.state

import app.auth.AuthClient
import app.prefs.PreferenceKeys
import app.pager.Pager
import app.prefs.Preferences
import app.subs.usecase.ClockSource
import app.user.PlanType
import app.user.UserInfo
import app.user.UserInfoFactory
import app.user.UserStateCode
import app.usercache.UserCache
import kotlinx.coroutines.flow.first as firstValue
import logging.Logger

class SubscriptionRefresher(
    private val authClient: AuthClient,
    private val localStore: Pager,
    private val entitlementClient: Preferences,
    private val userCache: UserCache,
    private val sessionProvider: ClockSource
) {

    /**
     * True only for the four listed codes; a null userState matches none of them and gives false.
     */
    private fun isNotSignedInState(userState: String?): Boolean =
        userState in listOf(
            UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
            UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP.value,
            UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_NOT_SIGNED_UP.value
        )

    suspend fun refreshUserState(
        token: String?,
        fallbackUserInfo: UserInfo = UserInfoFactory.defaultUserInfo(mpfEnabled = true, signInEnabled = true)
    ): UserInfo {
        // Suspends until the flow emits once. A non-empty list forces an active subscription,
        // premium status and a plan taken from its first element.
        val purchases = sessionProvider().firstValue()
        // Both flags default to false when nothing is stored.
        val mpfEnabledFromCloud = entitlementClient.get(PreferenceKeys.mpfEnabledFromFirebase, false)
        val signInEnabledFromCloud = entitlementClient.get(PreferenceKeys.signInEnabledFromFirebase, false)
        val rawUserInfo = authClient(token)
        val mappedUserInfo = EntitlementStates.toEntitlementState(
            userToken = rawUserInfo,
            forceActiveSubscription = purchases.isNotEmpty(),
            forceFreeTrial = mpfEnabledFromCloud,
            forceSignIn = signInEnabledFromCloud,
            previousUserState = fallbackUserInfo
        )
        // Defaults to an empty string when no date is stored, and is copied unchanged into
        // storeStatusDate.
        val renewDate = entitlementClient.get(PreferenceKeys.subscriptionRenewEndStoreDate, "")
        // With one purchase, planType becomes PlanType.of(that purchase's productId).value, and
        // isPremium becomes true even when the mapped result said false. Any of the four
        // not-signed-in states also forces isRootDevice to true.
        val resolvedUserInfo = mappedUserInfo.copy(
            planType = if (purchases.isNotEmpty()) {
                PlanType.of(purchases.first().productId).value
            } else {
                mappedUserInfo.planType
            },
            isPremium = mappedUserInfo.isPremium || purchases.isNotEmpty(),
            isRootDevice = if (isNotSignedInState(mappedUserInfo.userState)) true else mappedUserInfo.isRootDevice,
            storeStatusDate = renewDate
        )

        // Without a user state from the backend, derive it from premium, e-mail and sign-in status.
        val finalUserInfo = if (resolvedUserInfo.userState.isEmpty()) {
            // The branches read mappedUserInfo, not resolvedUserInfo. So a premium flag set only
            // by purchases does not pick these codes. For example, isPremium false, a non-empty
            // email and isRootDevice true give EXPIRED_SUBSCRIPTION_SIGNED_UP.
            resolvedUserInfo.copy(
                userState = if (mappedUserInfo.isPremium) {
                    if (mappedUserInfo.email.isNotEmpty()) {
                        if (mappedUserInfo.isRootDevice) {
                            UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value
                        } else {
                            UserStateCode.SECONDARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION.value
                        }
                    } else {
                        UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value
                    }
                } else {
                    if (mappedUserInfo.email.isNotEmpty()) {
                        if (mappedUserInfo.isRootDevice) {
                            UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP.value
                        } else {
                            UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value
                        }
                    } else {
                        UserStateCode.FREE_USER_NOT_SIGNED_IN.value
                    }
                }
            )
        } else {
            resolvedUserInfo
        }

        // Saved to localStore before userCache; the same object is then logged and returned.
        localStore.save(finalUserInfo)
        userCache.save(finalUserInfo)
        Logger.d(tag = "multiplatform") { "user info: $finalUserInfo" }
        return finalUserInfo
    }
}
