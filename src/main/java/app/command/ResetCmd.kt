/*
 * Defines a reset command whose handler returns an empty flow, so collecting it completes at once
 * without emitting any message.
 */
package app.command

import app.events5.Action2
import app.events5.Msg
import app.events5.Msgs
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object ResetCmd : Command {

    override fun toString(): String = Msgs.msgName(this)

    class ResetHandler : StateFactory<Action2> {
        fun handle(cmd: ResetCmd): Flow<Msg> = flow {}
        override fun createState(action: Action2): Flow<Msg> = handle(action as ResetCmd)
    }
}
