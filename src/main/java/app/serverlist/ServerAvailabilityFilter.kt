/*
 * Turns the fetcher's ServersState stream into a stream of booleans. invoke fetches using
 * ServersDataStore.instance and wraps the result; when collected, the wrapper subscribes upstream
 * with an emitter that maps every state through isNotMaintenance and forwards it, one output per
 * input, repeats included.
 */
package app.serverlist

import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerAvailabilityFilter(private val repository: Fetcher) : RetryAction {
    
    override operator fun invoke(): Flow<Boolean> = 
        AvailabilityFlow(repository.fetch(ServersDataStore.instance), this)
    
    /**
     * True exactly when wasSuccessfulRemoteFetch is false, so a state with that flag false emits
     * true and one with it true emits false.
     */
    private fun isNotMaintenance(config: ServersState): Boolean =
        !config.serversData.value.wasSuccessfulRemoteFetch
    
    private class AvailabilityFlow(
        private val upstream: Flow<ServersState>,
        private val checker: ServerAvailabilityFilter
    ) : Flow<Boolean> {
        
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(AvailabilityEmitter(collector, checker))
        }
        
        private class AvailabilityEmitter(
            private val downstream: FlowCollector<Boolean>,
            private val checker: ServerAvailabilityFilter
        ) : FlowCollector<ServersState> {
            
            override suspend fun emit(value: ServersState) {
                downstream.emit(checker.isNotMaintenance(value))
            }
        }
    }
}
