package app.config

import app.billing4.iterateFrom
import app.subs.usecase.PurchasesProvider
import app.time3.CurrentTimeContext
import app.time6.TimeFormat
import kotlinx.coroutines.flow.first as firstAsync
import pricing2.DisplayNameResolver
import datetime.atZone

internal class SubscriptionReporter(
    private val preferenceStore: DisplayNameResolver,
    private val keychainSource: PurchasesProvider,
    private val userDefaultsSource: CurrentTimeContext
) : StateProvider {
    override suspend fun invoke(): String {
        val list = keychainSource().firstAsync()
        // Only the first purchase is reported. An empty list produces the inactive text.
        return list.firstOrNull()?.let {
            // The expiry instant is placed in the current time zone, then given a fixed offset
            // before being formatted.
            val moment = userDefaultsSource.iterateFrom(it).atZone(userDefaultsSource.currentTimeZone()).toOffsetDateTime()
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
