package app.analytics2

/**
 * Collects every info tag of the support SDK: runs the steps of [InitCollectInfoTagsUseCase].
 */
fun interface ReconnectOnConnectModeUpdatedCmd {
    operator fun invoke()
}
