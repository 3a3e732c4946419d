/*
 * Reports subscription status from the first purchase in the first list the purchases flow emits,
 * and shows that purchase's expiry date in the current time zone.
 */
package app.config

import app.billing4.expiryInstant
import app.subs.usecase.ClockSource as PurchasesProvider
import app.time3.CurrentTimeContext
import app.time6.TimeFormat
import kotlinx.coroutines.flow.first
import pricing2.DisplayNameResolver
import kotlinx.datetime.toLocalDateTime

internal class SubscriptionReporter(
    private val preferenceStore: DisplayNameResolver,
    private val keychainSource: PurchasesProvider,
    private val userDefaultsSource: CurrentTimeContext
) : StateProvider {
    override suspend fun invoke(): String {
        val list = keychainSource().first()
        // Only the first purchase is used; an empty list gives the inactive section, which has no
        // expiry line.
        return list.firstOrNull()?.let {
            // The expiry instant is placed in the current time zone; its date is formatted.
            val moment = userDefaultsSource.expiryInstant(it).toLocalDateTime(userDefaultsSource.timeZone()).date
            // The resolver turns the local date into a display string in the SHORT format.
            val expiryDate = preferenceStore.resolve(moment, TimeFormat.SHORT)
            """
            |Subscription(Keychain): active
            |Subscription(Expiry Date): $expiryDate
            |Subscription(UserDefaults): ${it.originalJson}
            """.trimMargin()
        } ?: """
            |Subscription(Keychain): inactive
            |Subscription(UserDefaults): inactive
        """.trimMargin()
    }
}
