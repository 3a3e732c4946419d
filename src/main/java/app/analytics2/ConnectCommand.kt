package app.analytics2

/**
 * Sets the support SDK's debug info tags (the debug info step of [InitCollectInfoTagsUseCase]).
 */
fun interface ConnectCommand {
    operator fun invoke()
}
