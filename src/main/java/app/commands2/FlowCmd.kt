/*
 * Turns the values of the flow obtained from the injected DeeplinkSource into
 * VipUserStatusUpdatedMsg messages, built through createState when the router dispatches FlowCmd.
 */
package app.commands2

import kotlinx.coroutines.flow.distinctUntilChanged
import app.events5.Action
import app.events5.Msgs
import app.events5.StateFactory
import app.messages2.VipUserStatusUpdatedMsg
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Command that observes the VIP user status and emits its updates.
 */

object FlowCmd : AppCommand {

    class FlowCmdHandler(private val flowFactory: DeeplinkSource) : StateFactory<Action> {

        /**
         * distinctUntilChanged drops repeats of the previous value, so a source giving a, a, b
         * yields two messages, not three.
         */
        fun createFlow(cmd: FlowCmd): Flow<Msg> =
            flowFactory().distinctUntilChanged().map { VipUserStatusUpdatedMsg(it) }

        override fun createState(action: Action): Flow<Msg> =
            createFlow(cmd = action as FlowCmd)
    }

    override fun toString(): String = Msgs.msgName(this)

}
