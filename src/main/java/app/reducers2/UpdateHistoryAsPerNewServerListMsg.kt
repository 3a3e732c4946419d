package app.reducers2

import app.connect3.Server
import app.connect3.ServersState
import app.functional.UnaryFunction
import filter.EntryMerger

data class UpdateHistoryAsPerNewServerListMsg(
    val allServers: List<Server>
) : UnaryFunction<ServersState> {
    /**
     * Merges the existing history with allServers through EntryMerger. All other state fields are
     * copied unchanged.
     */
    fun withServerHistory(currentState: ServersState): ServersState {
        return currentState.copy(
            historyServers = EntryMerger.mergeWith(
                merged = currentState.historyServers,
                other = allServers
            )
        )
    }

    override fun invoke(previousState: ServersState): ServersState {
        return withServerHistory(previousState)
    }
}
