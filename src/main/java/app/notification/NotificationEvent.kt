package app.notification

/**
 * The state the connection notification showed when it was clicked.
 */
enum class NotificationEvent {
    CONNECTED,
    DISABLED,
}
