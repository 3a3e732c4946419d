/*
 * Persists and observes the validationResult field of the CCPA settings state under SettingsKey.
 * handle writes through runner with a copy that changes only that field, and invoke maps the
 * fetched state flow down to that field.
 */
package app.consent

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import ccpa.TokenValidationResult
import ccpa.datastore.CCPAInfoStoreState
import ccpa.datastore.SettingsKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Store for persisting consent validation status.
 */
class ConsentStatusStore(
    private val store: Fetcher,
    private val runner: Step,
) : OnComplete, ModelHandler {

    override suspend fun handle(status: TokenValidationResult) {
        runner.execute(
            input = SettingsKey,
            modify = ConsentStatusUpdateFunction(status).wrapFunction(),
        )
    }

    override fun invoke(): Flow<TokenValidationResult> =
        ConsentStatusFlow(store.fetch(SettingsKey))

    private class ConsentStatusUpdateFunction(
        private val status: TokenValidationResult,
    ) : (CCPAInfoStoreState) -> CCPAInfoStoreState {
        // copy keeps every other field, so token and rdpStatus writes from the other stores
        // survive this update.
        override fun invoke(state: CCPAInfoStoreState): CCPAInfoStoreState {
            return state.copy(validationResult = status)
        }
    }

    private class ConsentStatusFlow(
        private val upstream: Flow<CCPAInfoStoreState>,
    ) : Flow<TokenValidationResult> {
        override suspend fun collect(collector: FlowCollector<TokenValidationResult>) {
            // Emits for every upstream state with no de-duplication, so a change to any other
            // field repeats the current result.
            upstream.collect { state ->
                collector.emit(state.validationResult)
            }
        }
    }
}
