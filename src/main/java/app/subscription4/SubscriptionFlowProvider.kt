package app.subscription4

import app.billing4.SequenceUtils
import app.cache.CacheStore
import app.prefs.PreferenceKeys
import app.subs.usecase.PurchasesProvider
import account.state.SubscriptionRefresher
import app.source.RemoteSource
import app.source.SubscriptionSource
import app.time3.CurrentTimeContext
import app.token.TokenService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class SubscriptionFlowProvider(
    private val profile: TokenService,
    private val notifier: SubscriptionRefresher,
    private val remoteSource: RemoteSource,
    private val repository: CacheStore,
    private val subscriptionSource: SubscriptionSource,
    private val flowFactory: PurchasesProvider,
) {
    fun buildStatusFlow() =
        flow {
            val synced =
                repository.read(PreferenceKeys.isSubscriptionSynced, false)
            // Once synced, the purchase lookup and token sync are skipped and the status is read
            // directly.
            if (synced) {
                val response = subscriptionSource.fetchStatus()
                emit(profile.userTokenFlow(response).first())
            } else {
                // Stored values are fallbacks, replaced below when a purchase is found.
                var subscriptionId =
                    repository.read(PreferenceKeys.subscriptionId, "")
                var subscriptionToken =
                    repository.read(PreferenceKeys.subscriptionToken, "")
                var tId = repository.read(PreferenceKeys.tId, "")

                val flow2 = flowFactory.invoke()

                val flow = flow2.first()
                // Only the first purchase is used; any others are ignored.
                if (flow.size > 0) {
                    val billingMap = flow[0]
                    tId = billingMap.transactionId
                    subscriptionId = billingMap.productId
                    subscriptionToken = billingMap.purchaseToken
                    // Encoded from a snapshot built from the purchase and the current time
                    // context, then cached as the renew end date.
                    val now: String =
                        CurrentTimeContext().run {
                            val parsed =
                                SequenceUtils.iterateFrom(this, billingMap)
                                    .snapshot()
                            SetAppLaunchedAfterRebootStateCmd.encodeStatus(parsed)
                        }
                    repository.write(PreferenceKeys.subscriptionToken, subscriptionToken)
                    repository.write(PreferenceKeys.subscriptionId, subscriptionId)
                    repository.write(PreferenceKeys.subscriptionRenewEndStoreDate, now)
                    repository.write(
                        PreferenceKeys.planType,
                        SetAppLaunchedAfterRebootStateCmd.planOf(billingMap.productId).value,
                    )
                }
                // Both id and token must be non-empty; an empty tId does not block the sync.
                if (!(subscriptionId.length > 0 && subscriptionToken.length > 0)) {
                    // Distinct from the empty string emitted when the sync fails.
                    emit("not_subscribed")
                } else {
                    val value =
                        profile.fetchUserToken(
                                remoteSource.createSyncRequest(subscriptionToken, subscriptionId, tId),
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
                            // Set only after a token is obtained, so a failed sync is retried on
                            // the next collection.
                            repository.write(PreferenceKeys.isSubscriptionSynced, true)
                            val user = subscriptionSource.fetchStatus()
                            emit(profile.userTokenFlow(user).first())
                        }
                    }
                }
            }
        }
}
