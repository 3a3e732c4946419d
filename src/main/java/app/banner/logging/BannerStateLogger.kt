/*
 * Reports each connection state from the source, mapped to a reporting event, inside a coroutine
 * in the given scope; invoking the object starts this collection.
 */
package app.banner.logging

import app.callbacks.ConnectionStateSource
import app.connection5.ConnectionStateMapper
import app.reporting.EventReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BannerStateLogger(
    private val stateFlow: ConnectionStateSource,
    private val scope: CoroutineScope
) : CmpScreenCheck {

    fun logState() {
        scope.launch {
            // Each call launches its own collector, so the reporting repeats once per call.
            stateFlow.state.collect { state ->
                EventReporter.getInstance().report(ConnectionStateMapper.map(state))
            }
        }
    }

    override fun invoke() {
        logState()
    }
}
