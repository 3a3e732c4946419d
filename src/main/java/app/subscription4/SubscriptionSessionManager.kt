package app.subscription4

import account.state.SubscriptionRefresher
import account.state.UserStateSyncer
import app.auth.CustomerApi
import app.prefs.Preferences
import app.prefs.PreferenceKeys
import app.user.UserInfo
import app.pager.Pager
import apiinterface.entities.UserTokenRequestBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.Logger

/**
 * Observes and manages the user's subscription session state.
 *
 * Integrates with account services and local preferences
 * to determine the current subscription status and user account.
 *
 * @param accountService service to request user tokens from the backend API.
 * @param flowFactory refreshes the user state from a user token.
 * @param authRepository fetches the current user info.
 * @param api preferences store for caching tokens and session state.
 * @param purchaseSource creates a flow of updated user info from the given user info.
 * @param userRepository reports account events such as forced sign-outs.
 */
class SubscriptionSessionManager(
    private val accountService: CustomerApi,
    private val flowFactory: SubscriptionRefresher,
    private val authRepository: Pager,
    private val api: Preferences,
    private val purchaseSource: SubscriptionStateStore,
    private val userRepository: UserStateSyncer,

) {

    /**
     * Each collection makes one token request and emits one user on whichever branch runs.
     */
    fun observeSubscription(): Flow<UserInfo?> = flow {
        val lastUserToken = api.get(PreferenceKeys.userTokenKey, "")
        // The expiry is stored in seconds and is scaled to milliseconds here to compare with
        // System.currentTimeMillis(). A missing value stays 0.
        val lastTokenExpiryTime = api.get(PreferenceKeys.tokenExpiry, 0L) * 1000

        accountService.logout(UserTokenRequestBody(lastUserToken)).onSuccess { userTokenResponse ->
            if (userTokenResponse.userToken != null) {
                // The user is refreshed before the saved token and sync flag are removed, so they
                // are cleared only on this path.
                val refreshedUser = flowFactory.refreshUserState(userTokenResponse.userToken)

                api.remove(PreferenceKeys.userTokenKey)
                val logger = Logger.create()
                if (logger.isLoggable(LogLevel2.DEBUG)) {
                    logger.log(
                        LogLevel2.DEBUG, LogMessageProvider.LogTagFactory("multiplatform"),
                        LogMessage.LogEventMessage("user token deleted after logout api")
                    )
                }
                api.remove(PreferenceKeys.isSubscriptionSynced)

                emit(refreshedUser)
            } else {
                // A response without a token counts as a forced sign-out. The backend error is
                // used as context when present.
                userRepository.syncUserState(
                    symmetricKey = "account_force_sign_out",
                    userState = mapOf("context" to (userTokenResponse.error ?: "userToken is null")),
                )
                // With no saved expiry, or one already past, the user is rebuilt through the
                // purchase flow and only its first value is kept. A still-valid expiry returns the
                // current user with an error message.
                if (lastTokenExpiryTime == 0L || (lastTokenExpiryTime < System.currentTimeMillis())) {
                    emit(purchaseSource.observeState(authRepository.load()).first())
                } else {
                    emit(
                        authRepository.load().copy(
                            message = "Something went wrong!",
                        ),
                    )
                }
            }
        }.onFailure {
            // A failed request is reported and resolved the same way as a missing token.
            userRepository.syncUserState(
                symmetricKey = "account_force_sign_out",
                userState = mapOf("context" to "refresh token api failed"),
            )
            if (lastTokenExpiryTime == 0L || (lastTokenExpiryTime < System.currentTimeMillis())) {
                emit(purchaseSource.observeState(authRepository.load()).first())
            } else {
                emit(
                    authRepository.load().copy(
                        message = "Something went wrong!",
                    ),
                )
            }
        }
    }
}
