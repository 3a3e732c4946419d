package app.dialog.flow

/** Advances the session count that decides which notification permission dialog is shown. */
fun interface PermissionSessionCounter {
    suspend operator fun invoke()
}
