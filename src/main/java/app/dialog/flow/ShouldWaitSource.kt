package app.dialog.flow

/** Whether the home screen still waits for the CCPA answer. */
fun interface ShouldWaitSource {
    suspend operator fun invoke(): Boolean
}
