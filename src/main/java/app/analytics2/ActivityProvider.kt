package app.analytics2

/**
 * Starts keeping the support SDK's connection tags up to date (the connection info step of [InitCollectInfoTagsUseCase]).
 */
fun interface ActivityProvider {
    operator fun invoke()
}
