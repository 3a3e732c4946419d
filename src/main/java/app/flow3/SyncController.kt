/*
 * Starts two collectors in the given scope when invoked. One sends each distinct connection state
 * to the sync step. The other replaces the streaks store data with a new default state whenever
 * the token provider's flag emits false. Each invoke call starts another pair of collectors that
 * run until the scope ends.
 */
package app.flow3

import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.flow4.Step
import app.functional.UpdateDataMsg
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SyncController(private val stateSource: StateProvider, private val loader: TokenFlowProvider, private val handler: SyncStep, private val repository: Step, private val scope: CoroutineScope) : ZeroArgFunction {
    /**
     * Wraps the flag flow so that only false values reach the collector; true values are dropped
     * without emitting.
     */
    class StateFlowMapper(private val upstream: Flow<Boolean>) : Flow<Boolean> {
        class StateFlowFilter(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (!value) {
                    downstream.emit(value)
                }
            }
        }

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(StateFlowFilter(collector))
        }
    }

    fun observeState() {
        // Distinct connection states
        @Suppress("UNCHECKED_CAST")
        val upstreamFlow = (stateSource.state as Flow<ConnectionState2>).distinctUntilChanged()

        // Processing and handling state
        val connectionState2Flow = upstreamFlow.onEach { connectionState2 ->
            handler.invoke(connectionState2)
        }
        // launchIn returns at once, and collection runs inside scope independently of this call.
        connectionState2Flow.launchIn(scope)

        // Reset the streaks store whenever the flag turns false
        val latestStreaksFlow = StateFlowMapper(loader.invoke())
        val afterTokenFlow = latestStreaksFlow.onEach {
            repository.execute(StreaksStore.INSTANCE, UpdateDataMsg(StreaksStoreState()))
        }
        afterTokenFlow.launchIn(scope)
    }

    override fun invoke() {
        observeState()
    }
}
