/*
 * Holds the latest connection state and how long the current connection has run, in one
 * MutableStateFlow. onUpdate folds each new state into it, getState streams only the state part,
 * and getTimeMillis reads the duration part at the moment of the call.
 */
package app.connection4

import app.callbacks.ChangeListener
import app.callbacks.StateProvider
import app.callbacks.TimeProvider
import app.vpn.connection.ConnectionState2
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ConnectionStateHolder(private val clock: TimeSource) : ChangeListener, StateProvider, TimeProvider {
    private val state = MutableStateFlow(ConnectionStateWithDuration())
    override fun onUpdate(connectionState: ConnectionState2) {
        // Retries until compareAndSet succeeds, so a concurrent update is never overwritten by a
        // value built from a stale snapshot.
        while (true) {
            val old = state.value
            // Connected restarts the clock, even when already connected. Disabled freezes the
            // elapsed time: 90 s connected and then Disabled leaves 90000 ms. Other states keep
            // the old duration.
            val next = when (connectionState) {
                is ConnectionState2.Connected -> old.copy(
                    connectionState = connectionState,
                    duration = Duration.ClockDuration(clock.markNow())
                )

                is ConnectionState2.Disabled -> old.copy(
                    connectionState = connectionState,
                    duration = Duration.FixedDuration(millis = old.duration.getDurationMillis())
                )

                else -> old.copy(
                    connectionState = connectionState
                )
            }
            if (state.compareAndSet(old, next)) {
                break
            }
        }
    }

    /**
     * Forwards only connectionState, so collectors see neither the duration nor the writable flow.
     */
    private class ConnectionStateFlow(val state: Flow<ConnectionStateWithDuration>) : Flow<ConnectionState2> {
        private class StateCollector(val collector: FlowCollector<ConnectionState2>) : FlowCollector<ConnectionStateWithDuration> {
            override suspend fun emit(value: ConnectionStateWithDuration) {
                collector.emit(value.connectionState)
            }
        }

        override suspend fun collect(collector: FlowCollector<ConnectionState2>) {
            state.collect(StateCollector(collector))
        }

    }

    override fun getState(): Flow<ConnectionState2> {
        return ConnectionStateFlow(state = state)
    }

    override fun getTimeMillis(): Long {
        return state.value.duration.getDurationMillis().inWholeMilliseconds
    }
}
