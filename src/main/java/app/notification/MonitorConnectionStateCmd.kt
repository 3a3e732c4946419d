package app.notification

/**
 * Run when the connection notification is clicked, with the state the notification showed.
 */
fun interface MonitorConnectionStateCmd {
    operator fun invoke(event: NotificationEvent)
}
