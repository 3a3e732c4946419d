/*
 * Applies a chosen Server before signalling that a server was picked. When the flow is collected,
 * the handler copies the server's fields onto the current PreConnectionParams and passes the
 * result to the processor. It then hands the server to the reducer and sets the connect mode to
 * none, in that order. Only after these steps does it emit ServerPickedHandler.INSTANCE.
 */
package app.command6

import app.connect3.ConnectMode
import app.connect3.Server
import app.connection.ActionReducer
import app.connection.ConnectionProcessor
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.handler.ContextHolder
import app.handler.Processor
import app.vpn.connection.PreConnectionParams
import app.vpn.messages.ServerPickedHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class StateUpdateCmd(val state: Server) : ScreenCommand {
    class StateUpdateCmdHandler(
        private val cache: ContextHolder, private val sender: ConnectionProcessor, private val store: ActionReducer, private val mapper: Processor) : StateFactory<Action2> {
        override fun createState(command: Action2): Flow<Msg> {
            val cmd = command as StateUpdateCmd
            // onStart runs its block before the single value is emitted, so an exception in any
            // step ends the flow without emitting it.
            return flowOf(ServerPickedHandler.INSTANCE).onStart {
                val mapped = applyState(cmd.state)
                mapper.process(mapped)
                suspendCoroutineUninterceptedOrReturn<Any?> { store(cmd.state, it) }
                sender.process(ConnectMode.ConnectModeNone)
            }
        }

        private infix suspend fun applyState(server: Server): PreConnectionParams {
            // Only the first value of the context flow is used, and every PreConnectionParams
            // field not listed keeps its current value.
            return (cache.getContext().first() as PreConnectionParams)
                .copy(
                    alias = server.aliasName, load = server.load, country = server.country, countryName = server.countryName, host = server.host,
                    pingTime = server.pingTime, distanceKm = server.distanceKm, isPremium = server.isPremium, isAutoSelectedServer = server.isAutoSelected
                )
        }
    }
}
