package app.notification

/**
 * Run when the sync-servers notification is clicked.
 */
fun interface SyncNotificationAction {
    operator fun invoke()
}
