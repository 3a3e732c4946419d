/*
 * Refreshes the user's state for a sign-in token and emits it as a single UserInfo. The flow logs
 * a redacted debug line, clears the subscription-synced preference for non-root devices, and posts
 * a VipStatusChanged event carrying the premium flag before emitting.
 */
package app.subscription4

import account.state.SubscriptionRefresher
import state.PrivacyPolicyMessages
import app.flow4.Step
import updates.VipStatusChanged
import app.prefs.PreferenceKeys
import app.sources.SignInSource
import app.prefs.Preferences
import app.user.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTag
import logging.Logger

class SignInFlow(
    private val userFetcher: SubscriptionRefresher,
    private val eventBus: Step,
    private val authRepository: Preferences,
) : SignInSource {
    override fun invoke(token: String): Flow<UserInfo> =
        flow {
            val level = LogLevel2.DEBUG
            val tag = LogTag.Default
            val message: (LogContext) -> LogMessage = {
                LogMessage.Text("user Token after signIn/signUp: <redacted>")
            }
            // The logger is obtained only when DEBUG is loggable, so the message lambda is built
            // but never invoked otherwise.
            val logger = Logger.current().takeIf { it.isLoggable(level) }
            logger?.log(level, tag("multiplatform"), message(logger.context))
            val userInfo = userFetcher.refreshUserState(token)
            // When the device is not root, isSubscriptionSynced is removed, so the stored sync
            // marker does not carry over into this session.
            if (!userInfo.isRootDevice) {
                authRepository.remove(PreferenceKeys.isSubscriptionSynced)
            }
            eventBus.execute(PrivacyPolicyMessages, VipStatusChanged(userInfo.isPremium))
            emit(userInfo)
        }
}
