package app.ads

/** Suspends until the native banner's ads may load. */
fun interface AdLoadingStateAwaiter {
    suspend operator fun invoke()
}
