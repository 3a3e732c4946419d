package store

/** Counts an answer to the notification permission request. */
fun interface PermissionStore {
    suspend operator fun invoke()
}
