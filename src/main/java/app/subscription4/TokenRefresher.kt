/*
 * Produces a one-value flow of the current user info, first refreshing the saved user token with a
 * remote call when one exists. With no saved token it emits the stored user info as is. When the
 * response carries a token, it saves it, fetches user info for it, and then either compares the
 * backend transaction with the first store purchase or adjusts logged-out and non-premium users
 * before saving and emitting. When the response has no token or the call fails, it logs a sign-out
 * event and picks stored or re-derived info from the saved expiry.
 */
package app.subscription4

import account.state.SubscriptionRefresher
import account.state.UserStateSyncer
import apiinterface.entities.UserTokenRequestBody
import app.prefs.PreferenceKeys
import app.subs.usecase.PurchasesProvider
import app.user.AccountType
import app.user.SubscriptionStatus
import app.user.UserInfo
import app.user.UserInfoFactory
import auth.TokenService
import cache.CacheStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.Logger
import session.Pager

/**
 * Holds no mutable state of its own, so each collection of invoke() runs the whole refresh again.
 */
class TokenRefresher(
    private val remoteSource: TokenService,
    private val userRepository: SubscriptionRefresher,
    private val sessionStore: Pager,
    private val preferences: CacheStore,
    private val mapper: SubscriptionStateStore,
    private val tokenFlowSource: SyncRepository2,
    private val flowFactory: PurchasesProvider,
    private val analytics: UserStateSyncer,
    private val tokenValidator: V2RayServiceListener
) {

    /**
     * Passes the stored user info through mapper.observeState and takes its first emission; it is
     * used when the saved expiry is unset or past.
     */
    private suspend fun refreshToken(): UserInfo {
        return mapper.observeState(sessionStore.getUserInfo()).first()
    }

    /**
     * Every path below emits exactly one UserInfo, since one of isSuccess and isFailure always
     * holds.
     */
    operator fun invoke(): Flow<UserInfo> = flow {
        // An empty default stands for no session and sends control straight to the stored info.
        val sessionToken = preferences.get(PreferenceKeys.userTokenKey, "")

        if (sessionToken.isEmpty()) {
            emit(sessionStore.getUserInfo())
        } else {

            // Purchases are read before the network call; only their first entry is compared
            // later.
            val playStore = flowFactory().first()

            // The stored expiry is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms to
            // compare with System.currentTimeMillis(); a missing key gives 0, which the checks
            // below treat as expired.
            val tokenExpiry = (preferences.get(
                PreferenceKeys.tokenExpiry,
                0L
            ) as Number).toLong() * 1000 //converting seconds to milli sec.
            val request = UserTokenRequestBody(sessionToken)

            val response = remoteSource.requestUserToken(request)
            when {
                response.isSuccess -> {

                    // isSuccess guarantees a value here.
                    val responseData = response.getOrNull()!!

                    if (responseData.userToken != null) {
                        val tokenIndicator = responseData.userToken
                        // The new token goes to tokenValidator before it is saved and used to
                        // fetch user info.
                        tokenValidator(tokenIndicator)

                        //adding user session if valid session.

                        preferences.put(PreferenceKeys.userTokenKey, responseData.userToken)


                        //get user info
                        var info = userRepository.fetchUserInfo(tokenIndicator)


                        // Only root-device users with at least one store purchase and a role other
                        // than logout take the purchase comparison; everyone else goes to the
                        // adjusting branch.
                        if (info.isRootDevice && playStore.isNotEmpty() && info.role != AccountType.LOGOUT.value()) {

                            val storePurchaseToken =
                                playStore[0].transactionId

                            Logger.logDebug { "transaction Id from backend: ${info.tid}" }
                            Logger.logDebug { "transaction Id from play store: $storePurchaseToken" }
                            Logger.logDebug { "Token Status from backend: ${info.tokenStatus}" }

                            // A differing transaction id (backend "a" against store "b") or an
                            // expired status hands off to sync's first emission, and the fetched
                            // info is not saved.
                            if (info.tid != storePurchaseToken || info.tokenStatus == SubscriptionStatus.EXPIRED.value()) {
                                Logger.logDebug { "transaction Id different calling sync" }


                                emit(tokenFlowSource.sync().first())

                            } else {

                                // Matching ids with a non-expired status keep the fetched info
                                // unchanged.
                                sessionStore.saveUserInfo(info)
                                emit(info)
                            }


                        } else {
                            // a logged-out role is reset to anonymous
                            if (info.role == AccountType.LOGOUT.value()) {
                                // Without the token, the next run takes the no-session path.
                                preferences.delete(PreferenceKeys.userTokenKey)

                                if (info.isRootDevice) {
                                    preferences.delete(PreferenceKeys.isSubscriptionSynced)
                                }

                                // copy keeps every other field and only sets the role to
                                // anonymous.
                                info = info.copy(
                                    isMpfEnabled = info.isMpfEnabled,
                                    isSignInEnabled = info.isSignInEnabled,
                                    role = AccountType.ANONYMOUS.value(),
                                )

                            }

                            // Non-premium users also lose the saved token, and those with no email
                            // are replaced by default info.
                            if (!info.isPremium) {
                                preferences.delete(PreferenceKeys.userTokenKey)

                                if (info.email.isEmpty()) {
                                    // no email: fall back to the default user info
                                    preferences.delete(PreferenceKeys.userTokenKey)
                                    Logger.logDebug { "user token deleted after refresh token api" }

                                    // The free trial count falls back to 3 when none is stored.
                                    val freeTrial = preferences[PreferenceKeys.freeTrial, 3]

                                    info = UserInfoFactory.defaultUserInfo(
                                        isMpfEnabled = info.isMpfEnabled,
                                        isSignInEnabled = info.isSignInEnabled,
                                        freeTrial = freeTrial
                                    )
                                }

                                // As in the logout case, root devices have the subscription-synced
                                // flag cleared.
                                if (info.isRootDevice) {
                                    preferences.delete(PreferenceKeys.isSubscriptionSynced)
                                }
                            }


                            // Both adjustments end here, so the saved info matches what is
                            // emitted.
                            sessionStore.saveUserInfo(info)
                            emit(info)
                        }
                    } else {

                        // A response without a token is reported with the server error text, or a
                        // fixed message when that is null.
                        analytics.syncUserState(
                            event = "account_force_sign_out",
                            params = mapOf(
                                "context" to (responseData.error ?: "userToken is null")
                            )
                        )

                        // A zero or past expiry re-derives the state through refreshToken;
                        // otherwise the stored info is reused.
                        if ((tokenExpiry == 0L) || tokenExpiry < System.currentTimeMillis()) {
                            emit(refreshToken())

                        } else {
                            emit(sessionStore.getUserInfo())
                        }


                    }

                }

                response.isFailure -> {

                    // A failed call logs the same event with a fixed context and follows the same
                    // expiry rule.
                    analytics.syncUserState(
                        event = "account_force_sign_out",
                        params = mapOf(
                            "context" to ("refresh token failed")
                        )
                    )

                    if ((tokenExpiry == 0L) || tokenExpiry < System.currentTimeMillis()) {
                        emit(refreshToken())

                    } else {
                        emit(sessionStore.getUserInfo())
                    }
                }

            }
        }


    }
}
