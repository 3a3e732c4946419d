package app.analytics2

/**
 * Starts keeping the support SDK's subscription tags and triggers up to date (the purchase info
 * step of [InitCollectInfoTagsUseCase]).
 */
fun interface ShowNoNetworkTopSnackbarCmd {
    operator fun invoke()
}
