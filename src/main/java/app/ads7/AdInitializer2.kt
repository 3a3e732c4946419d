/*
 * Initializes the ad platform only while an injected predicate reports it is still needed. load
 * waits for the first activity the provider emits, then passes that activity and a block that
 * fetches through adLoader to the launcher, and awaits the returned Deferred.
 */
package app.ads7

import androidx.fragment.app.FragmentActivity
import app.advertising.AdPlaceId
import ads.appopen.Fetcher
import bi.SuspendPredicate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.firstOrNull
import logging.Logger
import navigation.host.FragmentNavHost

// Initializes the ad platform on the top resumed activity unless it has been initialized already
class AdInitializer2(
    private val launcher: suspend (
        FragmentActivity,
        suspend CoroutineScope.() -> Result<Unit>
    ) -> Deferred<Result<Unit>>,
    private val adLoader: Fetcher,
    private val config: ActivityProvider,
    private val eligibilityCheck: SuspendPredicate,
) : AdCache {
    /**
     * adPlaceId is used only in log messages; a skipped initialization also counts as success.
     */
    override suspend fun load(adPlaceId: String): Result<Unit> {
        // false means the ad platform has already been initialized
        if (!eligibilityCheck()) {
            Logger.i("ad platform has already been initialized, skipping the initialization part")
            return Result.success(Unit)
        }

        Logger.i("ad platform has not been initialized yet, running initialization...")

        // A flow that completes without emitting gives null, so load fails without calling the
        // launcher.
        val activity = config.awaitActivity().firstOrNull()
            ?: return Result.failure(IllegalStateException("top activity not found or it is not resumed"))
        return launcher(
            activity, {
                Logger.i("Starting ad initialization, adPlaceId: ${AdPlaceId(adPlaceId)}")
                // The Result of fetch becomes the block's result, which load returns after await.
                adLoader.fetch(FragmentNavHost(activity))
                    .also { Logger.i("successfully initialized ad platform, adPlaceId: ${AdPlaceId(adPlaceId)}") }
            }
        ).await()
    }
}
