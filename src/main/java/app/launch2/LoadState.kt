/*
 * Tracks splash loading progress; every flag starts false, the ad state starts NOT_INITIALIZED and
 * the phase starts NONE.
 */
package app.launch2

data class LoadState(
    val adState: InitStatus = InitStatus.NOT_INITIALIZED,
    val isAnimationEnded: Boolean = false,
    val isLoadTimeLimitReached: Boolean = false,
    val isRemoteConfigLoaded: Boolean = false,
    val operation: LoadPhase = LoadPhase.NONE,
    val isAppOpenAd: Boolean = false,
)
