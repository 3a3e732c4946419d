package app.subscription4

import token.TokenService
import sync.SyncApi
import account.state.SubscriptionRefresher
import app.pager.Pager
import app.prefs.Preferences
import app.subs.usecase.ClockSource
import app.user.AccountType
import app.user.PlanType
import app.user.UserInfo
import app.user.UserInfoFactory
import app.user.UserStateCode
import app.prefs.PreferenceKeys
import apiinterface.entities.UserTokenResponseBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.Logger

/**
 * Syncs the store purchase state with the server and turns the result into a UserInfo, keeping it
 * in Preferences and the Pager cache.
 */
class SyncRepository2(
    private val session: TokenService,
    private val syncApi: SyncApi,
    private val dataSource: SubscriptionRefresher,
    private val localStore: Pager,
    private val remoteConfig: Preferences,
    private val flowProvider: ClockSource,
    private val settings: ConsentStatusProvider
) {

    /**
     * Starts from the cached UserInfo in localStore and rebuilds it from stored preferences only
     * when both planType and the renew end date are non-empty and isRootDevice is true (its
     * default when unset). Whichever value results is saved back to localStore, so an unchanged
     * cache is re-saved as well.
     */
    private suspend fun syncInternal(premium: Boolean, mpfEnabled: Boolean, signInEnabled: Boolean,tId: String): UserInfo {
        var result = localStore.load()
        val planTypeStr = remoteConfig.get(PreferenceKeys.planType, "")
        val renewEndDateStr = remoteConfig.get(PreferenceKeys.subscriptionRenewEndStoreDate, "")
        val email = remoteConfig.get(PreferenceKeys.email, "")
        val role = remoteConfig.get(PreferenceKeys.role, AccountType.ANONYMOUS.value)
        val isRootDevice = remoteConfig.get(PreferenceKeys.isRootDevice, true)
        val tokenExpiry = remoteConfig.get(PreferenceKeys.tokenExpiry, 0L)
        if (planTypeStr.length > 0 && renewEndDateStr.length > 0 && isRootDevice == true) {
            result = UserInfoFactory.userInfoFor(
                premium,
                planTypeStr,
                renewEndDateStr,
                email,
                mpfEnabled,
                signInEnabled,
                role,
                tId,
                tokenExpiry
            )
        }
        localStore.save(result)
        return result
    }


    /**
     * Returns a cold flow, so each collection runs the whole sync again. Every path that finishes
     * emits exactly one UserInfo and then returns.
     */
    fun syncFlow(): Flow<UserInfo> {
        return flow {
            var subscriptionToken =
                remoteConfig.get(PreferenceKeys.subscriptionToken, "")
            var productId = remoteConfig.get(PreferenceKeys.subscriptionId, "")
            var tId = remoteConfig.get(PreferenceKeys.tId, "")
            val purchasesFlow = flowProvider.invoke()
            // Only the first emission of the purchases flow is used, and first() suspends until
            // that emission arrives.
            val purchases = purchasesFlow.first()
            if (!purchases.isEmpty()) {
                // Only the first purchase counts. Its ids replace the stored ones, and its renew
                // date and plan type are written back so that syncInternal can rebuild from them
                // later.
                val purchase = purchases[0]
                tId = purchase.transactionId
                subscriptionToken = purchase.purchaseToken
                productId = purchase.productId
                val renewDate = renewDateOf(purchase)
                remoteConfig.put(PreferenceKeys.subscriptionToken, subscriptionToken)
                remoteConfig.put(PreferenceKeys.subscriptionId, productId)
                remoteConfig.put(PreferenceKeys.subscriptionRenewEndStoreDate, renewDate)
                val planType = PlanType.of(purchase.productId)
                remoteConfig.put(PreferenceKeys.planType, planType.value)
            }
            // The request is built after any purchase override, so it carries the fresh token,
            // product id and transaction id when a purchase exists.
            val reqBody = syncApi.createRequest(
                subscriptionToken,
                productId,
                tId
            )
            val mpfEnabled =
                remoteConfig.get(PreferenceKeys.mpfEnabled, false)
            val signInEnabled =
                remoteConfig.get(PreferenceKeys.signInEnabled, false)
            val isRootDevice =
                remoteConfig.get(PreferenceKeys.isRootDevice, true)
            val userState = remoteConfig.get(
                PreferenceKeys.userState,
                UserStateCode.FREE_USER_NOT_SIGNED_IN.value
            )
            // The cache is read before the network call and handed to refreshUserState as its
            // starting state.
            val result = localStore.load()
            var userInfo: UserInfo
            // The server call is skipped when the token or product id is empty or isRootDevice is
            // false. Even then, a user in SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION still goes
            // on to syncSubscription, even with an empty token.
            if (subscriptionToken.length <= 0 || productId.length <= 0 || isRootDevice == false) {
                if (userState != UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value) {
                    userInfo = syncInternal(reqBody.premium,mpfEnabled, signInEnabled, tId)
                    emit(userInfo)
                    return@flow
                }
            }
            val response: Result<UserTokenResponseBody>
            response = session.syncSubscription(reqBody)
            if(response.isSuccess) {
                val responseBody = response.getOrThrow()
                if (responseBody.userToken != null) {
                    val userToken = responseBody.userToken
                    // Consent status is set to true only when the server returns a token. Every
                    // other outcome sets it to false.
                    settings.setStatus(true)
                    remoteConfig.put(PreferenceKeys.userTokenKey, userToken)
                    remoteConfig.put(PreferenceKeys.isSubscriptionSynced, true)
                    userInfo = dataSource.refreshUserState(userToken, result)
                    if (!userInfo.isPremium) {
                        // A non-premium result with an empty email drops the stored user token and
                        // falls back to default user info. In that case freeTrial is 3 when no
                        // value is stored.
                        if (userInfo.email.length == 0) {
                                remoteConfig.remove(PreferenceKeys.userTokenKey)
                                Logger.d{"user token deleted after sync api"}
                                val freeTrial = remoteConfig.get(PreferenceKeys.freeTrial, 3)
                                userInfo =
                                    UserInfoFactory.defaultUserInfo(
                                        mpfEnabled,
                                        signInEnabled,
                                        freeTrial
                                    )
                        }
                    }
                    emit(userInfo)
                    return@flow
                }
            } else {
                // A failed call falls back to the locally derived state.
                settings.setStatus(false)
                userInfo = syncInternal(reqBody.premium,mpfEnabled, signInEnabled, tId)
                emit(userInfo)
                return@flow
            }
            // Reached only when the call succeeded but userToken was null. It is handled the same
            // way as a failure.
            settings.setStatus(false)
            userInfo = syncInternal(reqBody.premium,mpfEnabled, signInEnabled, tId)
            emit(userInfo)
            return@flow
        }
    }
}
