/*
 * Command that reads whether notifications are allowed, hands that result to the scheduler as a
 * message for the current permission query, then emits a navigate-back message carrying the same
 * flag.
 */
package app.commands

import app.events5.MessageHandler
import app.notification5.SetNotificationAllowedMsg
import app.notification.permission.PermissionQuery
import app.permission4.OnNavigateBackMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object SaveNotificationResultCmd : MessageHandler<ServiceDelegate, Flow<*>> {
    override fun handle(serviceDelegate: ServiceDelegate): Flow<*> = flow {
        val allowed = serviceDelegate.areNotificationsAllowed()
        // This runs before the emit, so the stored result is handed off before any navigation is
        // triggered.
        serviceDelegate.scheduler.execute(PermissionQuery.Current, SetNotificationAllowedMsg(allowed))
        emit(OnNavigateBackMsg(allowed))
    }
}
