package app.reducers2

import app.connect3.Server
import app.connect3.ServersState
import app.functional.UnaryFunction
import filter.mergeWith

data class UpdateHistoryAsPerNewServerListMsg(
    val allServers: List<Server>
) : UnaryFunction {
    /**
     * Merges the existing history with allServers through mergeWith. All other state fields are
     * copied unchanged.
     */
    fun withServerHistory(currentState: ServersState): ServersState {
        return currentState.copy(
            historyServers = currentState.historyServers.mergeWith(allServers)
        )
    }

    override fun invoke(previousState: Any?): Any? {
        return withServerHistory(previousState as ServersState)
    }
}
