/*
 * Turns commands into message flows: MarkUpdateDismissedCmd applies its updateInfo through service
 * and then emits ForceUpgradeMsg.UpdateDismissed, ServerSelectionStore passes its event to
 * store.connect and then emits a ConnectionFailureAction, and every other Action2 yields an empty
 * flow.
 */
package app.connection.effects

import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Msg
import app.events5.create
import app.events5.Update
import app.launch2.ForceUpgradeViewState
import app.forceupgrade.msg.ForceUpgradeMsg
import app.rollout.ConfigHandler
import app.startup.MarkUpdateDismissedCmd
import app.startup.ServerSelectionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import logging.BrowserLogger

class ConnectionEffectMapper(
    private val service: ConfigHandler,
    private val store: BrowserLogger
) : (Action2) -> Flow<Msg> {

    override fun invoke(v: Action2): Flow<Msg> = when (v) {
        is MarkUpdateDismissedCmd -> connectFlow(v)
        is ServerSelectionStore -> flow {
            store.connect(v.event)
            emit(ConnectionFailureAction())
        }

        else -> emptyFlow()
    }

    /**
     * The flow is cold, so apply runs only when it is collected, and the message comes after
     * apply; if apply throws, nothing is emitted.
     */
    private fun connectFlow(v: MarkUpdateDismissedCmd): Flow<Msg> = flow {
        service.apply(v.updateInfo)
        emit(ForceUpgradeMsg.UpdateDismissed)
    }

    /**
     * Message function that hands the state it receives to create.
     */
    private class ConnectionFailureAction() : MessageFunction<ForceUpgradeViewState> {
        override fun invoke(state: ForceUpgradeViewState): Update = create(state)
    }

}
