/*
 * Turns the stored token stream into a true/false stream that tells whether the token's data is
 * non-empty.
 */
package app.consent

import kotlinx.coroutines.flow.distinctUntilChanged
import ccpa.CcpaToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that checks if CCPA token is valid (non-empty).
 */
class NonEmptyTokenProvider(
    private val upstream: OnCancel,
) : OnConfirm {

    override fun invoke(): Flow<Boolean> {
        val upstreamFlow: Flow<CcpaToken> = upstream()
        // distinctUntilChanged drops repeats, so the tokens a, b and then an empty one emit only
        // true and false.
        return NonEmptyTokenFlow(upstreamFlow).distinctUntilChanged()
    }
}

class NonEmptyTokenFlow(
    private val upstream: Flow<CcpaToken>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { token ->
            collector.emit(token.data.isNotEmpty())
        }
    }
}
