/*
 * Persists the raw CCPA token string and streams the stored CcpaToken back, both through the
 * settings state under SettingsKey. As an OnCancel, it is the kind of source NonEmptyTokenProvider
 * reads.
 */
package app.consent

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import ccpa.CcpaToken
import ccpa.datastore.CCPAInfoStoreState
import ccpa.datastore.SettingsKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Store for persisting CCPA token.
 */
class TokenStore(
    private val store: Fetcher,
    private val runner: Step,
) : OnCancel, StringHandler {

    override suspend fun handle(token: String) {
        runner.execute(
            input = SettingsKey,
            modify = TokenUpdateFunction(token).wrapFunction(),
        )
    }

    override fun invoke(): Flow<CcpaToken> =
        TokenFlow(store.fetch(SettingsKey))

    private class TokenUpdateFunction(
        private val token: String,
    ) : (CCPAInfoStoreState) -> CCPAInfoStoreState {
        override fun invoke(state: CCPAInfoStoreState): CCPAInfoStoreState {
            // The raw string is wrapped in CcpaToken as it is, with no emptiness or format check
            // here.
            return state.copy(ccpaToken = CcpaToken(token))
        }
    }

    private class TokenFlow(
        private val upstream: Flow<CCPAInfoStoreState>,
    ) : Flow<CcpaToken> {
        override suspend fun collect(collector: FlowCollector<CcpaToken>) {
            // Emits the token on each upstream state, so writes to unrelated fields repeat it.
            upstream.collect { state ->
                collector.emit(state.ccpaToken)
            }
        }
    }
}
