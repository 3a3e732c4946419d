package app.subscription4

import account.state.SubscriptionRefresher
import app.billing4.SequenceUtils
import app.billing4.CacheStore
import app.prefs.PreferenceKeys
import app.subs.usecase.PurchasesProvider
import app.time3.CurrentTimeContext
import velvevio.Flow3
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Each load() emits exactly one string: the stored value, or an empty string when the sync call
 * fails or returns no user token.
 */
class SyncRepository(
    private val cache: TokenService,
    private val settings: SubscriptionRefresher,
    private val writer: SyncWriter,
    private val reader: SyncReader,
    private val preferences: CacheStore,
    private val provider: PurchasesProvider,
) {

    fun load(): Flow3<String> =
        flow {
            val synced =
                preferences.getBoolean(
                    PreferenceKeys.isSubscriptionSynced,
                    default = false,
                )
            // A missing key counts as true here, so only an explicit false blocks the sync.
            val rooted =
                preferences.getBoolean(
                    key = PreferenceKeys.isRootDevice,
                    default = true,
                )
            val mpfPresent =
                preferences.getBoolean(
                    key = PreferenceKeys.mpfEnabled,
                    default = false,
                )
            val owned = provider().first()

            // Sync only once, from the first owned purchase, when all flags allow it
            if (
                !synced &&
                rooted &&
                owned.isNotEmpty() &&
                mpfPresent
            ) {
                val order = owned[0]
                val id = order.transactionId
                val sku = order.productId
                val token = order.purchaseToken
                val window = SequenceUtils.iterateFrom(
                    clock = CurrentTimeContext(),
                    purchase = order,
                ).toText()

                val end = window.toRenewDate()
                // These are written before the sync call, so they persist even when it fails; the
                // synced flag stays false and the next load retries.
                preferences.set(PreferenceKeys.subscriptionToken, token)
                preferences.set(PreferenceKeys.subscriptionId, sku)
                preferences.set(
                    PreferenceKeys.subscriptionRenewEndStoreDate,
                    end,
                )
                preferences.set(PreferenceKeys.planType, order.productId.planFor().planType())

                val payload =
                    writer(
                        token,
                        sku,
                        id,
                    )
                val outcome = cache(payload)
                if (outcome.isSuccess) {
                    val env =
                        outcome.getOrThrow().userToken
                    // The synced flag is left false, so the next load tries again.
                    if (env == null) {
                        emit("")
                    } else {
                        settings(env)
                        // This is set only after settings(env) runs, so later loads take the
                        // read-only branch.
                        preferences.set(
                            PreferenceKeys.isSubscriptionSynced,
                            true,
                        )
                        val stored = reader.read()
                        emit(cache.toFlow(stored).first())
                    }
                }
                if (outcome.exceptionOrNull() != null) {
                    emit("")
                }
            } else {
                emit(cache.toFlow(reader.read()).first())
            }
        }
}
