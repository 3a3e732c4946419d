/*
 * Decides whether the device holds an active store subscription and publishes the resulting user
 * state. The flow reads cached flags and identifiers from CacheStore, then emits false after
 * pushing a default non-premium user, or true after pushing a purchase-derived user and storing
 * the purchase details through userStore. Each branch also posts a PolicyState event on the Step
 * bus before completing. When mpfEnabled is set or isRootDevice is false, the flow completes
 * without emitting anything or touching any collaborator.
 */
package app.subscription4

import account.state.EntitlementStates
import app.events.PrivacyPolicyMessages
import app.flow4.Step
import app.premium.PolicyState
import app.prefs.PreferenceKeys
import app.purchase.purchaseTime
import app.session.Pager
import app.sources.SessionSyncSource
import app.storage.CacheStore
import app.subs.usecase.PurchasesProvider
import app.time3.CurrentTimeContext
import app.user.UserInfoFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class SessionSyncFlow(
    private val userStore: ReportIllegalStateCmd,
    private val userFlowProvider: PurchasesProvider,
    private val authRepository: CacheStore,
    private val resultSink: Pager,
    private val eventBus: Step,
    private val subscriptionSource: SetUserManualDisableConnectionStateCmd,
) : SessionSyncSource {
    override fun invoke(): Flow<Boolean> =
        flow {
            val mpfeature = authRepository.read(PreferenceKeys.mpfEnabled, false)
            val isRoot = authRepository.read(PreferenceKeys.isRootDevice, true)
            val useToken = authRepository.read(PreferenceKeys.email, "")
            val prevTId = authRepository.read(PreferenceKeys.tId, "")

            // Both guards run before purchases are queried. A missing isRootDevice key counts as
            // true, so the sync proceeds by default.
            if (mpfeature) return@flow
            if (!isRoot) return@flow

            val signIn = authRepository.read(PreferenceKeys.signInEnabled, false)
            val tokenExpiry = authRepository.read(PreferenceKeys.tokenExpiry, 0L)
            // first() takes one snapshot of the provider's purchase list rather than following
            // later updates.
            val activePurchases = userFlowProvider().first()

            if (activePurchases.isEmpty()) {
                // A missing freeTrial key falls back to 3 for the default user.
                val freeTrial = authRepository.read(PreferenceKeys.freeTrial, 3)
                val userInfo = UserInfoFactory.defaultUserInfo(mpfeature, signIn, freeTrial)
                resultSink.push(userInfo)
                eventBus.execute(PrivacyPolicyMessages, PolicyState(isPremium = false))
                userStore.execute()
                emit(false)
            } else {
                // Only the first purchase is used, and any further entries are ignored.
                val autoRenewing = activePurchases[0]
                val purchaseDate =
                    CurrentTimeContext().purchaseTime(autoRenewing)
                        .date
                        .toPeriodKey()
                // Unrecognized product ids produce PlanType.NONE's value here.
                val activePlan = periodForSku(autoRenewing.productId)
                var user =
                    EntitlementStates.fromPurchaseInfo(
                        autoRenewing,
                        mpfeature,
                        signIn,
                        useToken,
                        tokenExpiry,
                    )
                eventBus.execute(PrivacyPolicyMessages, PolicyState(isPremium = true))
                // The locally built entitlement is replaced by the subscription source's first
                // value only when an email is cached and the stored tId differs. For example,
                // stored tId "A" with transaction "B" refetches, while matching ids keep the local
                // user.
                if (useToken.isNotEmpty() && prevTId != autoRenewing.transactionId) {
                    user = subscriptionSource.subscriptionFlow().first()
                }
                userStore.storePurchase(
                    autoRenewing.purchaseToken,
                    autoRenewing.productId,
                    purchaseDate,
                    activePlan,
                    autoRenewing.transactionId,
                )
                resultSink.push(user)
                emit(true)
            }
        }
}
