/*
 * Waits for a boolean flow to become true and then decides whether to ask for notification
 * permission, reporting that decision as one message. The flow runs its steps in a fixed order. It
 * suspends on the permission provider, then reads one value from the settings provider. Only if
 * that value is true does it read one value from the agreement flow. When both are true, it calls
 * the request action and hands PermissionRequester.MainScreen to the result sink before emitting.
 */
package app.commands2

import app.callback2.EventHandler
import app.dialog.flow.StateGetter
import app.callbacks3.ValueProvider
import app.events5.Action
import app.events5.MessageFunction
import app.events5.StateFactory
import filters.FilterAction
import app.messages2.ShowNotificationPermissionMsg
import app.permission3.PermissionRequester
import app.privacy.SimpleCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data object AskNotificationPermissionIfNecessaryCmd : AppCommand {

    class AskNotificationPermissionIfNecessaryHandler(
        private val permissionFlowProvider: SimpleCallback,
        private val settingsFlowProvider: StateGetter,
        private val agreementFlowProvider: ValueProvider,
        private val requestPermissionAction: EventHandler,
        private val permissionResultSink: FilterAction
    ) : StateFactory<Action> {

        @Suppress("UNCHECKED_CAST")
        fun buildFlow(action: AskNotificationPermissionIfNecessaryCmd): Flow<Msg> = flow {
            // Suspend until the flow emits true
            (permissionFlowProvider.invoke() as Flow<Boolean>).first { it }

            val shouldAskUuid = settingsFlowProvider.invoke().first()
            // Because && short-circuits, a false shouldAskUuid never collects the agreement flow,
            // and granted stays false.
            val granted = shouldAskUuid && (agreementFlowProvider.invoke() as Flow<Boolean>).first()

            if (granted) {
                requestPermissionAction()
                permissionResultSink.invoke(PermissionRequester.MainScreen)
            }

            // The message is sent in both cases, carrying false when no request was made.
            emit(ShowNotificationPermissionMsg(granted))
        }

        /**
         * Any Action other than this command fails this cast with ClassCastException.
         */
        override fun createState(action: Action): Flow<Msg> = buildFlow(action as AskNotificationPermissionIfNecessaryCmd)
    }
}
