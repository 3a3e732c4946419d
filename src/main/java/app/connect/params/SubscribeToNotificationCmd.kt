/*
 * Shows each notification from the clock's notification stream through the push service while the
 * returned flow is being collected.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.network.status.NotificationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

data object SubscribeToNotificationCmd : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any =
        execute(message as ConnectionCommandScope)

    /**
     * The returned flow emits nothing and stays active until the notification stream completes or
     * collection is cancelled.
     */
    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow {
        scope.clock.notification.collect(
            NotificationCollector(scope)
        )
    }

    private class NotificationCollector(
        private val scope: ConnectionCommandScope
    ) : FlowCollector<NotificationData> {

        override suspend fun emit(value: NotificationData) {
            scope.pushService.show(value)
        }
    }
}
