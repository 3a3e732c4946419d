package app.analytics2

/**
 * Sets the support SDK's device info tags, such as the eSIM one (the device info step of [InitCollectInfoTagsUseCase]).
 */
fun interface SetAppLaunchedAfterRebootStateCmd {
    operator fun invoke()
}
