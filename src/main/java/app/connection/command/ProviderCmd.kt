/*
 * Maps each value from the flow returned by the TaskFactory into an OnCurrentServerUpdatedMsg
 * whenever ProviderHandler is asked for the state of ProviderCmd.
 */
package app.connection.command

import app.connection.TaskFactory
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.StateFactory
import app.events5.Msg
import app.messages.OnCurrentServerUpdatedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object ProviderCmd : Command {

    override fun toString(): String = Msgs.msgName(this)

    class ProviderHandler(
        private val factory: TaskFactory
    ) : StateFactory<Action2> {

        fun providerFlow(cmd: ProviderCmd): Flow<Msg> =
            factory.invoke()
                .map { OnCurrentServerUpdatedMsg(it) }


        // Only ProviderCmd may be passed, because any other action fails the cast.
        override fun createState(action: Action2): Flow<Msg> =
            providerFlow(action as ProviderCmd)

    }
}
