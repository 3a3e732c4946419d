package app.analytics2

/**
 * Starts keeping the support SDK's user attribute tags up to date (the user info step of [InitCollectInfoTagsUseCase]).
 */
fun interface SyncTask {
    operator fun invoke()
}

/** [UserAttributeReporter]'s name for the user info step. */
typealias SyncUserAttributes = SyncTask
