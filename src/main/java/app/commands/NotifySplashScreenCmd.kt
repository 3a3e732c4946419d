/*
 * Command that tells the service delegate to notify the splash screen, then emits one
 * redirect-to-settings message.
 */
package app.commands

import app.events5.MessageHandler
import app.permission4.RedirectToSettingsNotificationMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object NotifySplashScreenCmd : MessageHandler<ServiceDelegate, Flow<*>> {
    override fun handle(serviceDelegate: ServiceDelegate): Flow<*> = flow {
        // The notification call completes before the message is emitted, so collectors see the
        // redirect only after the splash screen has been notified.
        serviceDelegate.notifySplashScreen()
        emit(RedirectToSettingsNotificationMsg.INSTANCE)
    }
}
