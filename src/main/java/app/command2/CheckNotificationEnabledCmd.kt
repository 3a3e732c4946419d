/*
 * Reads whether notifications are enabled and emits that value as one status-changed message;
 * createState casts the incoming action to this command and delegates to execute.
 */
package app.command2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.message.NotificationStatusChangedMsg
import notification.ObtainConnectionDataCmd
import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg

data object CheckNotificationEnabledCmd : ActionContract {
    class NotificationEnabledHandler(
        private val enabledSource: ObtainConnectionDataCmd,
    ) : StateFactory<Action2> {
        fun execute(cmd: CheckNotificationEnabledCmd): Flow<Msg> = flow {
            // The source is queried each time the returned flow is collected, not when execute is
            // called.
            val isEnabled =
                enabledSource.invoke()
            emit(NotificationStatusChangedMsg(isEnabled))
        }

        override fun createState(action: Action2): Flow<Msg> {
            return execute(action as CheckNotificationEnabledCmd)
        }
    }
}
