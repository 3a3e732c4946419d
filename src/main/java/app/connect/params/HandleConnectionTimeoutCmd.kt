/*
 * Turns the dispatcher's connection state into a single message. A Connected or Disabled state
 * yields identity at once. Any other state waits timeoutMillis and then yields
 * ConnectionTimeoutHandler.INSTANCE if the state is still neither, else identity. transformLatest
 * cancels a pending wait when a new distinct state arrives, and take(1) completes after the first
 * result.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.events5.Msgs
import app.service.messages.ConnectionTimeoutHandler
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

data class HandleConnectionTimeoutCmd(val timeoutMillis: Long) : MessageHandler<BindingResult, Any> {

    override fun handle(binding: BindingResult): Flow<Any> = createFlow(binding as ConnectionCommandScope)

    @Suppress("UNCHECKED_CAST")
    fun createFlow(scope: ConnectionCommandScope): Flow<Any> = (scope.dispatcher.state as Flow<ConnectionState2>)
        .distinctUntilChanged()
        .transformLatest { state: ConnectionState2 -> emitAll(flowOf(scope.handleConnection(state))) }
        .take(1)

    private suspend fun ConnectionCommandScope.handleConnection(
        state: ConnectionState2
    ): Any =
        when {
            state.isTerminalState() -> Msgs.identity()
            else -> {
                delay(timeoutMillis)
                // The state is re-read after the delay, so a terminal state reached during the
                // wait means no timeout.
                val isTimeout =
                    !dispatcher.state
                        .first()
                        .let { it as ConnectionState2 }.isTerminalState()

                if (isTimeout) ConnectionTimeoutHandler.INSTANCE else Msgs.identity()
            }
        }

    private fun ConnectionState2.isTerminalState(): Boolean =
        this is ConnectionState2.Connected || this is ConnectionState2.Disabled
}
