/*
 * Sends a button-click analytics event named "open" when the sync notification is opened: invoke
 * forwards to openSyncNotification, which launches on the injected scope, builds a logger tagged
 * SyncNotification around the sender and sends through it.
 */
package app.notification

import analytics3.AnalyticsEvents
import logging.BrowserLogger
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncNotificationHandler(
    private val scope: CoroutineScope,
    private val eventSender: ConnectionSource
) : SyncNotificationAction {

    private fun createSyncTarget(): BrowserLogger =
        ConnectionStoreFactory.create(
            tag = "SyncNotification",
            connectionSource = eventSender
        )

    fun openSyncNotification() {
        scope.launch {
            // A new logger is built on every call; none is kept between calls.
            val connectionSource = createSyncTarget()
            val event = AnalyticsEvents.buttonClick("open")
            connectionSource.send(event)
        }
    }

    override fun invoke() = openSyncNotification()
}
