/*
 * Exposes the locale store's change stream as a flow of locale lists, converting each
 * LocaleListCompat emission with toLocales. MappedFlow and MappedEmitter work as a hand-written
 * map operator. Collecting MappedFlow collects the store flow and passes each converted list to
 * the downstream collector.
 */
package app.format

import app.format2.ProviderHolder
import androidx.core.os.LocaleListCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import locale.Locale as Locale2
import mappers.toLocales
import util.time.LocaleStore

internal class DataSourceAdapter(private val store: LocaleStore) : ProviderHolder {
    private class MappedFlow(
        private val flow: Flow<LocaleListCompat>,
    ) : Flow<List<Locale2>> {
        private class MappedEmitter(
            private val collector: FlowCollector<List<Locale2>>,
        ) : FlowCollector<LocaleListCompat> {
            override suspend fun emit(value: LocaleListCompat) {
                collector.emit(value.toLocales())
            }
        }

        override suspend fun collect(collector: FlowCollector<List<Locale2>>) = flow.collect(MappedEmitter(collector))
    }

    override fun getProvider(): Flow<List<Locale2>> = MappedFlow(store.changes())
}
