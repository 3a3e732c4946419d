/*
 * Compares an incoming country code with the last one kept in the store state. CountryFlow maps
 * store states to their country code, and only the first one is read. A stored code that is
 * non-empty and different produces change tags with the old code and a timestamp. The store is
 * then written with the new code whenever the stored one is empty or different.
 */
package app.analytics2

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import app.onesignal.settings.OneSignalStoreState
import app.onesignal.settings.StoreStateKey
import app.pricing.formatWithDefaults
import app.support.sdk.SupportSdk
import kotlinx.datetime.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

public class CountryChangeTracker(
    private val countrySource: Fetcher,
    private val countryStore: Step,
    private val tagger: SupportSdk,
) : CheckPermissionResultCmd {

    private class CountryFlow(
        private val source: Flow<OneSignalStoreState>,
    ) : Flow<String> {

        private class CountryCodeMapper(
            private val downstream: FlowCollector<String>,
        ) : FlowCollector<OneSignalStoreState> {

            override suspend fun emit(value: OneSignalStoreState) {
                downstream.emit(value.lastKnownCountryCode)
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(CountryCodeMapper(collector))
        }
    }

    public suspend fun onCountryChanged(country: String) {
        // Suspends until the store emits a state. first() throws NoSuchElementException if the
        // flow completes without emitting.
        val prevCountry = CountryFlow(countrySource.fetch(StoreStateKey)).first()
        
        // Check if country has changed
        if (prevCountry.isNotEmpty() && prevCountry != country) {
            tagger.addTag("user_country_changed", "true")
            tagger.addTag("country_changed_at", Clock.System.now().formatWithDefaults("yyyy-MM-dd'T'HH:mm:ss'Z'"))
            tagger.addTag("user_previous_country", prevCountry)
        }
        
        // An unchanged non-empty code skips the store write entirely.
        if (prevCountry.isEmpty() || prevCountry != country) {
            val transform =
                wrapFunction { state: OneSignalStoreState ->
                    state.copy(lastKnownCountryCode = country)
                }
            countryStore.execute(
                input = StoreStateKey,
                modify = transform,
            )
        }
    }

    override suspend fun invoke(country: String): Unit = onCountryChanged(country)
}
