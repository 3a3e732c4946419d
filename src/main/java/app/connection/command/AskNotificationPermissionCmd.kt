/*
 * Resolves whether notification permission is required on connect: createState casts the action
 * and returns a cold flow that first signals the event sink with the connect-button requester,
 * then takes one value from the permission flow factory, logs it and emits it in
 * OnShowNotificationPermissionMsg.
 */
package app.connection.command

import app.dialog.flow.PermissionFlowFactory
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import app.logging2.SafeLogger
import app.logging2.SilentLogger
import app.messages.OnShowNotificationPermissionMsg
import app.permission3.PermissionRequester
import filters.FilterAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data object AskNotificationPermissionCmd : Command {
    class AskNotificationPermissionCmdHandler(
        private val permissionFlowFactory: PermissionFlowFactory,
        private val eventSink: FilterAction,
    ) :
        StateFactory<Action> {
        fun handle(cmd: AskNotificationPermissionCmd): Flow<OnShowNotificationPermissionMsg> =
            flow {
                // The sink is notified before the permission flow is read, so it sees the request
                // even if first() later throws on an empty flow.
                eventSink(PermissionRequester.ConnectButton)
                val result = permissionFlowFactory().first()
                // The safe call means logging runs only when the shared logger is not a
                // SilentLogger.
                SafeLogger.instance.takeUnless { it is SilentLogger }
                    ?.log("AskNotificationPermissionCmd", "Is notification permission required? = $result", false)
                emit(OnShowNotificationPermissionMsg(result))
            }

        override fun createState(action: Action) =
            handle(action as AskNotificationPermissionCmd)
    }
}
