/*
 * Turns an ObtainConnectionDataCmd into a cold flow with one message. When the flow is collected,
 * the handler reads the first value from its DeeplinkSource. It then emits that value with the
 * command's stage as an OnConnectionDataLoadedMsg.
 */
package app.connection.command

import app.events5.Msg
import app.events5.StateFactory
import app.messages.OnConnectionDataLoadedMsg
import app.state8.Step
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data class ObtainConnectionDataCmd(val operation: Step.Stage.DataCollectionStage) : Command {
    class ObtainConnectionDataHandler(
        private val dataSource: DeeplinkSource,
    ) : StateFactory<ObtainConnectionDataCmd> {
        override fun createState(action: ObtainConnectionDataCmd): Flow<Msg> = action.handle()

        fun ObtainConnectionDataCmd.handle(): Flow<Msg> {
            return flow {
                val temp = operation
                // Suspends until the source yields a value, then stops collecting it; an empty
                // source makes first() throw NoSuchElementException, so nothing is emitted.
                val connectionResultFlow = dataSource.invoke().first()
                emit(OnConnectionDataLoadedMsg(temp, connectionResultFlow))
            }
        }
    }
}
