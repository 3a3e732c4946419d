/*
 * Handles the parameterless ResetPreConnectionParamsCmd by calling the injected Handler2's
 * handle() inside a flow built by fromSuspendBlock.
 */
package app.connection.command

import app.events5.Msg
import app.events5.StateFactory
import app.velvevio.fromSuspendBlock
import app.handler.Handler2
import kotlinx.coroutines.flow.Flow

/**
 * As a data object, every dispatch uses the same instance, and the command carries no fields to
 * vary the reset.
 */
data object ResetPreConnectionParamsCmd : Command {
    class ResetPreConnectionParamsHandler(
        private val preConnectionParamsStore: Handler2,
    ) : StateFactory<ResetPreConnectionParamsCmd> {
        override fun createState(action: ResetPreConnectionParamsCmd): Flow<Msg> = action.handle()

        fun ResetPreConnectionParamsCmd.handle(): Flow<Msg> {
            return fromSuspendBlock { preConnectionParamsStore.handle() }
        }
    }
}
