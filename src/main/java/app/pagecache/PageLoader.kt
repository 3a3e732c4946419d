/*
 * Decides whether a location-related tooltip may be shown by combining three checks: the stored
 * show count must be below a positive configured limit, the carrier country code must be "us", and
 * the current locale key must start with one of the configured whitelisted entries. Each check
 * reads only the first value of its flow. The config flow from pageSource is adapted into count or
 * list flows by small private wrapper classes.
 */
package app.pagecache

import app.actions2.Interceptor
import app.actions2.Provider
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.featureflags2.ChangeLocationTooltipConfig
import app.flow4.Fetcher
import domain.CarrierInfoSupplier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import locale.Locale as Locale2
import pricing2.KeySource

class PageLoader(
    private val pageSource: Provider,
    private val keySource: KeySource,
    private val countrySource: CarrierInfoSupplier,
    private val store: Fetcher,
) : Interceptor {

    override suspend fun invoke(): Boolean =
        when {
            // The && short-circuits, so the country is read only when the show limit allows it,
            // and the whitelist is read only when both earlier checks pass.
            shouldShow() && isUsCountry() -> isWhitelisted()
            else -> false
        }

    private suspend fun shouldShow(): Boolean {
        val maxShowCount = StatusCountFlow(pageSource.invoke() as Flow<ChangeLocationTooltipConfig>).first()
        val showCount = RecordCountFlow(store.fetch(MainDataStore.INSTANCE)).first()
        // With a limit of 3, a stored count of 2 gives true and a count of 3 gives false. A limit
        // of 0 or less always gives false.
        return !maxShowCount.isNotPositive() && showCount < maxShowCount
    }

    private suspend fun isUsCountry(): Boolean =
        countrySource.invoke().first()
            .countryCode.equals("us", ignoreCase = true)

    private suspend fun isWhitelisted(): Boolean {
        // This calls pageSource again and takes the first config from a new flow. An empty
        // whitelist makes any() return false.
        val whitelistedLocales = ListFlow(pageSource.invoke() as Flow<ChangeLocationTooltipConfig>).first()
        return whitelistedLocales.any {
            // keySource is read again for every whitelist entry. The match is a case-insensitive
            // prefix, so the entry "en" matches "en_US".
            pageKey(keySource.invoke().first())
                .startsWith(it, ignoreCase = true)
        }
    }

    /**
     * Language "en" with country "US" gives "en_US". With an empty country the key is just "en".
     */
    private fun pageKey(locale: Locale2): String =
        locale.country
            .takeIf { it.isNotEmpty() }
            ?.let { country -> "${locale.language}_$country" }
            ?: locale.language

    private fun Int.isNotPositive() = this <= 0

    /**
     * Maps each emitted config to its whitelistedLocales. first() stops collecting after the first
     * value.
     */
    private class ListFlow(
        private val source: Flow<ChangeLocationTooltipConfig>,
    ) : Flow<List<String>> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun collect(collector: FlowCollector<List<String>>) =
            source.collect(ListCollector(collector))

        private class ListCollector(
            private val collector: FlowCollector<List<String>>,
        ) : FlowCollector<ChangeLocationTooltipConfig> {
            override suspend fun emit(value: ChangeLocationTooltipConfig) =
                collector.emit(value.whitelistedLocales)
        }
    }

    private class StatusCountFlow(
        private val source: Flow<ChangeLocationTooltipConfig>,
    ) : Flow<Int> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun collect(recordCountCollector: FlowCollector<Int>) =
            source.collect(StatusCountCollector(recordCountCollector))

        private class StatusCountCollector(
            private val countCollector: FlowCollector<Int>,
        ) : FlowCollector<ChangeLocationTooltipConfig> {
            override suspend fun emit(value: ChangeLocationTooltipConfig) =
                countCollector.emit(value.toolTipCount)
        }
    }

    /**
     * Maps each stored state to its show count, so first() gives the current count.
     */
    private class RecordCountFlow(
        private val source: Flow<MainDataStoreState>,
    ) : Flow<Int> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun collect(recordCountCollector: FlowCollector<Int>) =
            source.collect(RecordCountCollector(recordCountCollector))

        private class RecordCountCollector(
            private val countCollector: FlowCollector<Int>,
        ) : FlowCollector<MainDataStoreState> {
            override suspend fun emit(value: MainDataStoreState) =
                countCollector.emit(value.changeLocationTooltipShowCount)
        }
    }
}
