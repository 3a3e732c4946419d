package feed.sync

/** Triggers the launch of the splash screen. */
fun interface SplashEventTrigger {
    suspend operator fun invoke()
}
