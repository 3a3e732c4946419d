/*
 * Turns the server lists coming from a ResetAction into ServerListReceivedMsg messages.
 * createState casts the incoming command to this object, so any other command fails with
 * ClassCastException, and then returns the flow that reads the source once it is collected.
 */
package app.command6

import app.connect3.Server
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.serverlist.ResetAction
import app.vpn.messages.ServerListReceivedMsg
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Monitors the list of VIP servers and emits a message for each list received.
 */
data object MonitorVipServerListCmd : ScreenCommand {

    override fun toString(): String = "MonitorVipServerListCmd"

    class MonitorVipServerListHandler(private val serverList: ResetAction) : StateFactory<Action2> {

        fun flow(_cmd: MonitorVipServerListCmd): Flow<Any?> =
            flow<Any?> {
                // Consecutive equal lists are dropped, so sending the same list twice gives one
                // message. A value that is not a List fails the cast, and because of erasure the
                // element types are not checked here.
                emitAll((serverList() as Flow<*>).distinctUntilChanged().map { value ->
                    val servers = value as List<Server>
                    ServerListReceivedMsg(servers)
                })
            }

        override fun createState(command: Action2): Flow<Msg> = flow(command as MonitorVipServerListCmd) as Flow<Msg>
    }
}
