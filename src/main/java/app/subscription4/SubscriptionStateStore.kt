package app.subscription4

import app.prefs.Preferences
import app.pager.Pager
import app.prefs.PreferenceKeys
import app.subs.usecase.ClockSource
import app.user.AccountType
import app.user.SubscriptionStatus
import app.user.UserInfo
import app.user.UserStateCode
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first

class SubscriptionStateStore(
    private val dataStore: Pager,
    private val settings: Preferences,
    private val flowProvider: ClockSource,
) {

    // signed-up primary states map to their not-signed-up counterparts, secondary states fall back to free
    private val stateMap = mapOf(
        UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value() to UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value(),
        UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_SIGNED_UP.value() to UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP.value(),
        UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP.value() to UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_NOT_SIGNED_UP.value(),

        UserStateCode.SECONDARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION.value() to UserStateCode.FREE_USER_NOT_SIGNED_IN.value(),
        UserStateCode.SECONDARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION.value() to UserStateCode.FREE_USER_NOT_SIGNED_IN.value(),
        UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value() to UserStateCode.FREE_USER_NOT_SIGNED_IN.value(),
    )

    /**
     * Only a primary active not-signed-up user whose mpf state is secondary expired keeps that
     * state. Any code that is not a key in stateMap resolves to FREE_USER_NOT_SIGNED_IN, including
     * the not-signed-up primary codes themselves.
     */
    private fun resolveStateName(userInfo: UserInfo) =
        if(userInfo.userState == UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value()) {
            //primary premium account holder state depends on mpf flag
            when(userInfo.userStateMPF) {
                UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value() ->
                    UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value()
                else -> stateMap[userInfo.userState]
            }
        } else {
            stateMap[userInfo.userState]
        } ?: UserStateCode.FREE_USER_NOT_SIGNED_IN.value()


    /**
     * The flow is cold, so every collection re-reads purchases, saves again and clears the keys
     * again.
     */
    fun observeState(userInfo: UserInfo) = flow {
        // collect the list from provider
        val list = flowProvider().first()

        // now check if it is non‐empty
        val hasPurchases = list.isNotEmpty()

        // Computed from the incoming userInfo. userStateMpf below gets the same resolved value.
        val userState = resolveStateName(userInfo)
        // An empty purchase list means free status and mpfEnabled false. Any purchase means
        // active.
        val subscriptionStatus = if (!hasPurchases)
            SubscriptionStatus.FREE.value()
        else
            SubscriptionStatus.ACTIVE.value()

        // Turns the user into an anonymous one: no email and zero token expiry. The renew end date
        // is re-read from settings, defaulting to "".
        val updatedUserInfo = userInfo.copy(
            email = "",
            isMpfEnabled = hasPurchases,
            status = subscriptionStatus,
            tokenExpiry = 0L, // reset token expiry
            role = AccountType.ANONYMOUS.value,
            userState = userState,
            storeStatusDate = settings.get(PreferenceKeys.subscriptionRenewEndStoreDate, ""),
            userStateMPF = resolveStateName(userInfo),
        )

        // save updated data
        dataStore.save(updatedUserInfo)
        // clear user token and sync flag
        settings.remove(PreferenceKeys.userTokenKey)
        // These keys are removed only after the save, and the value is emitted last, so collectors
        // see data that is already stored.
        settings.remove(PreferenceKeys.isSubscriptionSynced)

        // emit updated data
        emit(updatedUserInfo)
    }
}
