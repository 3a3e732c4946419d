/*
 * Decides whether the ads consent screen should be shown, through a handler that turns this
 * command into a one-message flow. When collected, the flow suspends until the notification
 * permission source and then the CCPA source report that no more waiting is needed, in that order.
 * Only then does it read the first consent-screen value and the VIP predicate, and emit one
 * message carrying both.
 */
package app.commands2

import app.consent.OnConfirm
import app.dialog.flow.StateGetter
import app.events5.Action2 as AppAction
import app.events5.Msg as AppMessage
import app.events5.StateFactory
import app.messages2.ShowGoogleMobileAdsConsentScreenForVipUserMsg
import app.subscription3.DeeplinkSource
import app.predicates.SuspendPredicate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import logging.LogLevel.INFO
import logging.logcat

data object ShowConsentScreenCheckCmd : AppCommand {
    override fun toString(): String = "CheckNeedToShowGoogleMobileAdsConsentScreenCmd"

    class ConsentCheckHandler(
        private val flowProvider: DeeplinkSource,
        private val tokenGate: SuspendPredicate,
        private val notificationFlow: StateGetter,
        private val ccpaFlow: OnConfirm,
    ) : StateFactory<AppAction> {

        private suspend fun awaitCcpaToken() {
            logcat(INFO) { "checking if need to wait for the CCPA token validation \uD83D\uDD34" }
            // Each value is logged, then first suspends until a false value arrives; if the flow
            // completes without one, first throws NoSuchElementException.
            ccpaFlow()
                .onEach { isShouldWait ->
                    logcat(INFO) { "should wait for the CCPA token validation: $isShouldWait" }
                }
                .first { isShouldWait ->
                    !isShouldWait
                }
            logcat(INFO) { "CCPA token validation awaited \uD83D\uDFE2" }
        }

        private suspend fun awaitNotificationPermission() {
            logcat(INFO) { "checking if need to wait for the notification permission result \uD83D\uDD34" }
            notificationFlow()
                .onEach { isShouldWait ->
                    logcat(INFO) { "should wait for the notification permission result: $isShouldWait" }
                }
                .first { isShouldWait ->
                    !isShouldWait
                }
            logcat(INFO) { "notification permission result awaited \uD83D\uDFE2" }
        }


        /**
         * The flow is cold, so both waits and both reads rerun on every collection; the cmd
         * argument is not read.
         */
        fun consentFlow(cmd: ShowConsentScreenCheckCmd) = flow {
            awaitNotificationPermission()
            awaitCcpaToken()
            // Only the first value is taken; an empty source makes first throw.
            val isShowCmpScreen = flowProvider()
                .first()

            val isVipUser = tokenGate()

            emit(
                ShowGoogleMobileAdsConsentScreenForVipUserMsg(
                    isShowCmpScreen = isShowCmpScreen,
                    isVipUser = isVipUser,
                ),
            )
        }

        override fun createState(action: AppAction): Flow<AppMessage> {
            // Any other action type fails this cast with ClassCastException.
            return consentFlow(cmd = action as ShowConsentScreenCheckCmd)
        }
    }
}
