package bridge

import app.command4.CommandRouter
import app.events5.Action2
import app.events5.Msg
import app.command4.UiEvent
import kotlinx.coroutines.flow.Flow

/**
 * Hands the IP info screen's commands to [service] and its messages back to the store. A command that is no
 * UiEvent throws ClassCastException.
 */
class CommandBridge(private val service: CommandRouter) : (Action2) -> Flow<Msg> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(command: Action2): Flow<Msg> = service(command as UiEvent) as Flow<Msg>
}
