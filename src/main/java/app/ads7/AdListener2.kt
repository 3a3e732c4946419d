package app.ads7

import advertising.ActivePlatformProvider

/**
 * Suspends until the state that a native banner's loading needs is reached (Kotlin form of the suspend
 * function type that AdListener2.java extends).
 */
fun interface AdListener2 {
    suspend operator fun invoke()

    object AdListenerFactory {
        /**
         * Each call builds a new AdPlatformChecker over the given source.
         */
        fun create(source: ActivePlatformProvider): AdListener2 = AdPlatformChecker(source)
    }

    companion object {
        val factory = AdListenerFactory
    }
}

/** The name that AdPlatformChecker and NativeBannerAd give [AdListener2]. */
typealias StartupFlow = AdListener2
