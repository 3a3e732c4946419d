package app.consent2

import consent.ConsentInfoSource
import kotlinx.coroutines.CoroutineScope

/** The Google Mobile Ads consent's start-up step: whether the consent is asked at start, and its status fetched. */
interface Reducer {
    suspend operator fun invoke(): Result<Unit>

    companion object {
        val factory = Factory
    }

    object Factory {
        /** Arguments pass through in the same order; each call creates a separate StartupConsentFlow. */
        fun create(runner: Runner, loader2: Loader2, consentInfoSource: ConsentInfoSource, coroutineScope: CoroutineScope): Reducer =
            StartupConsentFlow(runner, loader2, consentInfoSource, coroutineScope)
    }
}
