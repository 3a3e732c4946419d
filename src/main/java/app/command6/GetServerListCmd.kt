/*
 * A singleton screen command whose handler refreshes the server list. On success it emits one
 * message wrapping UpdateHistoryAsPerNewServerListCmd. On failure the flow completes without
 * emitting anything. Equality depends only on type, so every reference is equal and hashes to one
 * fixed constant.
 */
package app.command6

import app.events5.Action2
import app.events5.Msgs
import app.events5.Msg
import app.events5.StateFactory
import app.serverlist.ValueMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object GetServerListCmd : ScreenCommand {
    class GetServerListCmdHandler(private val serverListSource: ValueMapper) : StateFactory<Action2> {
        override fun createState(command: Action2): Flow<Msg> {
            return flow {
                // Since flow {} is cold, the source is invoked again on each collection.
                serverListSource().onSuccess {
                    val message = Msgs.fromMsg(UpdateHistoryAsPerNewServerListCmd)
                    emit(message)
                }
            }
        }
    }
    override fun toString(): String {
        return "GetServerListCmd"
    }
    override fun hashCode(): Int {
        return 1426574526
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetServerListCmd) return false
        return true
    }
}
