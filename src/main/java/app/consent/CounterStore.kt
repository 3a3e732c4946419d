/*
 * Persists and observes the integer rdpStatus field of the CCPA settings state under SettingsKey.
 * CcpaTokenValidator writes it as 1 for Success and 0 otherwise. Writes go through runner as a
 * field-only copy, and reads map each fetched state to its rdpStatus.
 */
package app.consent

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import ccpa.datastore.CCPAInfoStoreState
import ccpa.datastore.SettingsKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Store for persisting the validation status as an int.
 */
class CounterStore(
    private val store: Fetcher,
    private val runner: Step,
) : OnDismiss, IntHandler {

    /**
     * Any Int is stored as given, since no check limits it to 0 or 1.
     */
    override suspend fun handle(count: Int) {
        runner.execute(
            input = SettingsKey,
            modify = CounterUpdateFunction(count).wrapFunction(),
        )
    }

    override fun invoke(): Flow<Int> =
        CounterFlow(store.fetch(SettingsKey))

    private class CounterUpdateFunction(
        private val count: Int,
    ) : (CCPAInfoStoreState) -> CCPAInfoStoreState {
        override fun invoke(state: CCPAInfoStoreState): CCPAInfoStoreState {
            return state.copy(rdpStatus = count)
        }
    }

    private class CounterFlow(
        private val upstream: Flow<CCPAInfoStoreState>,
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            // Re-emits the value on every state change, even when rdpStatus itself is unchanged.
            upstream.collect { state ->
                collector.emit(state.rdpStatus)
            }
        }
    }
}
