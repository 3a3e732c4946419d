/*
 * Produces a cold flow that emits one value describing the subscription state. When preferences
 * mark the subscription as synced, it fetches the status and emits the first result of the sign-up
 * flow. Otherwise it starts from the stored id, token and tId, and replaces them with the first
 * purchase from the clock source when one exists, caching those values. It then sends a sync
 * request. On success it refreshes user state, marks the subscription synced and emits the sign-up
 * result. Missing credentials emit "not_subscribed", and a failed sync or absent user token emits
 * an empty string.
 */
package app.subscription4

import app.auth.SignUpFlow
import app.prefs.Preferences
import app.prefs.PreferenceKeys
import app.subs.usecase.ClockSource
import account.state.SubscriptionRefresher
import app.source.SubscriptionSource
import app.user.PlanType
import sync.SyncApi
import token.TokenService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class SubscriptionFlowProvider(
    private val profile: TokenService,
    private val signUpPage: SignUpFlow,
    private val notifier: SubscriptionRefresher,
    private val remoteSource: SyncApi,
    private val repository: Preferences,
    private val subscriptionSource: SubscriptionSource,
    private val flowFactory: ClockSource,
) {
    fun buildStatusFlow() =
        flow {
            // This flag selects the path: once it is true, later collections skip the purchase
            // lookup and the sync call entirely.
            val synced =
                repository.get(PreferenceKeys.isSubscriptionSynced, false)
            if (synced) {
                val response = subscriptionSource.fetchStatus()
                emit(signUpPage.signUp(response).first())
            } else {
                var subscriptionId =
                    repository.get(PreferenceKeys.subscriptionId, "")
                var subscriptionToken =
                    repository.get(PreferenceKeys.subscriptionToken, "")
                var tId = repository.get(PreferenceKeys.tId, "")

                val flow2 = flowFactory.invoke()

                // Only the first emission of the clock source is awaited, and only element 0 of
                // its list is used; with two purchases listed, the second is ignored.
                val flow = flow2.first()
                if (flow.size > 0) {
                    val billingMap = flow[0]
                    tId = billingMap.transactionId
                    subscriptionId = billingMap.productId
                    subscriptionToken = billingMap.purchaseToken
                    // The end of the purchase's current period, cached as the renew end date.
                    val now: String = renewDateOf(billingMap)
                    // These writes happen before the sync call, so the new token, id, renew date
                    // and plan type stay cached even if the sync later fails.
                    repository.put(PreferenceKeys.subscriptionToken, subscriptionToken)
                    repository.put(PreferenceKeys.subscriptionId, subscriptionId)
                    repository.put(PreferenceKeys.subscriptionRenewEndStoreDate, now)
                    repository.put(
                        PreferenceKeys.planType,
                        PlanType.of(billingMap.productId).value,
                    )
                }
                // Both id and token must be non-empty to sync, but tId may still be empty; for
                // example, a stored id with an empty token emits "not_subscribed".
                if (!(subscriptionId.length > 0 && subscriptionToken.length > 0)) {
                    emit("not_subscribed")
                } else {
                    val value =
                        profile.syncSubscription(
                                remoteSource.createRequest(subscriptionToken, subscriptionId, tId),
                            ).getOrElse {
                                null
                            }

                    if (value == null) {
                        emit("")
                    } else {
                        val token = value.userToken
                        if (token == null) {
                            emit("")
                        } else {
                            notifier.refreshUserState(token)
                            // The synced flag is set only after refreshUserState returns, so an
                            // exception there leaves the next collection on the full sync path.
                            repository.put(PreferenceKeys.isSubscriptionSynced, true)
                            val user = subscriptionSource.fetchStatus()
                            emit(signUpPage.signUp(user).first())
                        }
                    }
                }
            }
        }
}
