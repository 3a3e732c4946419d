package app.dialog.flow

/** Counts one more showing of the notification permission dialog. */
fun interface MonitorConnectionStateCmd {
    suspend operator fun invoke()
}
