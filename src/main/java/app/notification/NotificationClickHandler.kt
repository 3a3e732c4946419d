/*
 * Turns a notification click into an analytics event without blocking the caller: invoke forwards
 * to logClick, which launches on the injected scope, maps the NotificationEvent to a named event
 * and hands it to the sender.
 */
package app.notification

import analytics3.Event
import analytics3.EventBuilder
import logging.ConnectionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationClickHandler(
    private val scope: CoroutineScope,
    private val eventSender: ConnectionSource
) : MonitorConnectionStateCmd {

    private fun toClickEvent(type: NotificationEvent): Event =
        when (type) {
            NotificationEvent.CONNECTED -> EventBuilder.createEvent("notification_clicked_connected")
            NotificationEvent.DISABLED -> EventBuilder.createEvent("notification_clicked_disabled")
        }

    fun logClick(type: NotificationEvent) {
        // Sending happens in a new coroutine, so logClick returns at once.
        scope.launch {
            eventSender.send(event = toClickEvent(type))
        }
    }

    override fun invoke(event: NotificationEvent) = logClick(event)
}
