/*
 * Turns stored flags and the purchase list into a flow of sign-in result strings. While the
 * subscription is unsynced and the flags allow it, the first purchase is saved to preferences and
 * sent through the sync call. When that call returns a user token, the user state is refreshed,
 * the synced flag is set and sign-in runs; other sync outcomes emit an empty string. Otherwise
 * sign-in runs directly.
 */
package app.subscription4

import account.state.SubscriptionRefresher
import app.auth.SignInFlow as SignInPage
import app.prefs.Preferences
import app.source.SubscriptionSource
import app.prefs.PreferenceKeys
import app.subs.usecase.ClockSource
import app.user.PlanType
import sync.SyncApi
import token.TokenService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class SyncRepository(
    private val cache: TokenService,
    private val signInPage: SignInPage,
    private val settings: SubscriptionRefresher,
    private val writer: SyncApi,
    private val reader: SubscriptionSource,
    private val preferences: Preferences,
    private val provider: ClockSource,
) {

    /**
     * The body, including preference writes and the sync call, runs again on every collection
     * until isSubscriptionSynced is stored as true.
     */
    fun load(): Flow<String> =
        flow {
            val synced =
                preferences.get(
                    PreferenceKeys.isSubscriptionSynced,
                    default = false,
                )
            // A missing root flag defaults to true, so it does not block the sync branch.
            val rooted =
                preferences.get(
                    key = PreferenceKeys.isRootDevice,
                    default = true,
                )
            val mpfPresent =
                preferences.get(
                    key = PreferenceKeys.mpfEnabled,
                    default = false,
                )
            // Only the first list the flow yields is read; an empty list skips the sync.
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
                val end = renewDateOf(order)
                // These values are stored before the sync call, so they remain even if the sync
                // fails.
                preferences.put(PreferenceKeys.subscriptionToken, token)
                preferences.put(PreferenceKeys.subscriptionId, sku)
                preferences.put(
                    PreferenceKeys.subscriptionRenewEndStoreDate,
                    end,
                )
                preferences.put(PreferenceKeys.planType, PlanType.of(order.productId).value)

                val payload =
                    writer.createRequest(
                        token,
                        sku,
                        id,
                    )
                val outcome = cache.syncSubscription(payload)
                if (outcome.isSuccess) {
                    val env =
                        outcome.getOrThrow().userToken
                    if (env == null) {
                        emit("")
                    } else {
                        settings.refreshUserState(env)
                        // This flag is set only after a user token arrives, so a failed or
                        // token-less sync leaves it false and the next collection retries.
                        preferences.put(
                            PreferenceKeys.isSubscriptionSynced,
                            true,
                        )
                        val stored = reader.fetchStatus()
                        emit(signInPage.signIn(stored).first())
                    }
                }
                if (outcome.exceptionOrNull() != null) {
                    emit("")
                }
            } else {
                emit(signInPage.signIn(reader.fetchStatus()).first())
            }
        }
}
