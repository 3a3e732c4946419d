/*
 * Turns a reconnect action into a message flow that, when collected, asks the connection processor
 * to connect with ConnectModeNone. It logs the trigger first, unless the current logger is a
 * no-op.
 */
package app.commands2

import app.connect3.ConnectMode
import app.connection.ConnectionProcessor
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object ReconnectCommands : AppCommand {

    class ReconnectCommandHandler(private val store: ConnectionProcessor) : StateFactory<Action> {

        override fun createState(action: Action): Flow<Msg> {
            // The cast throws ClassCastException if this handler receives any action other than
            // ReconnectCommands.
            return reconnect(action as ReconnectCommands)
        }
        fun reconnect(command: ReconnectCommands): Flow<Msg> {
            // Logging happens as soon as reconnect is called, while process runs only once the
            // returned flow is collected.
            SafeLogger.instance.takeUnless { it is NoOpLogger }
                ?.log("ReconnectCmd", "Triggering VPN connection...", false)

            // Starts the connection without emitting any message
            return flow { store.process(ConnectMode.ConnectModeNone) }
        }
    }
}
