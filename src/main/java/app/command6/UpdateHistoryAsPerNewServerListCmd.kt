package app.command6

import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.connect3.ServersDataStore
import app.connect3.Server
import app.flow4.Step
import app.reducers2.UpdateHistoryAsPerNewServerListMsg
import app.serverlist.ResetAction
import app.serverlist.StartAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Collects the servers of both server lists and passes them on to the session step in one message.
 */
data object UpdateHistoryAsPerNewServerListCmd: ScreenCommand {

    override fun toString(): String = "UpdateHistoryAsPerNewServerListCmd"

    class UpdateHistoryHandler(
        private val historyRepo: StartAction,
        private val serverListRepo : ResetAction,
        private val sessionRepo: Step
    ) : StateFactory<Action2> {

        fun flow(_cmd: UpdateHistoryAsPerNewServerListCmd): Flow<Msg> {
            // Cold flow: neither list is read until collection starts, and the flow emits nothing
            // itself.
            return flow<Msg> {
                val ds: ServersDataStore = ServersDataStore.instance
                @Suppress("UNCHECKED_CAST")
                val historyServers: List<Server> = (historyRepo() as Flow<List<Server>>).first()
                @Suppress("UNCHECKED_CAST")
                val listServers: List<Server> = (serverListRepo() as Flow<List<Server>>).first()
                // History servers come first, then list servers, with duplicates kept. For
                // example, 6 history servers and 4 list servers give 10 entries.
                val result = historyServers + listServers
                sessionRepo.execute(ds, UpdateHistoryAsPerNewServerListMsg(result))
            }
        }

        override fun createState(command: Action2): Flow<Msg> = flow(command as UpdateHistoryAsPerNewServerListCmd)
    }
}
