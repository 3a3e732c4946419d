/*
 * Loads an app open ad only once the app is ready. It calls awaitState first, then waits on the
 * network flow until a connected state arrives, then runs the onLoaded hook, then asks the ad
 * cache to load the place id. The cache's Result is logged and returned as is.
 */
package app.ads7

import app.advertising.AdPlaceId
import netstate.AdConfig2
import app.foreground.ActionFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.withIndex
import logging.Logger

internal class AppOpenAdLoader(
    private val awaitState: ActionFactory,
    private val adPlatform: AdCache,
    private val networkManager: AdConfig2,
    private val onLoaded: suspend () -> Unit,
    private val adName: String
) : AdCallback {

    /**
     * AdCallback entry point: unwraps the place id's value and delegates to loadAd.
     */
    override suspend operator fun invoke(adPlaceId: AdPlaceId): Result<Unit> = loadAd(adPlaceId.value)

    suspend fun loadAd(adPlaceId: String):Result<Unit>{
        Logger.d { "awaiting necessary state to start $adName ads loading cycle 🔴" }
        awaitState()
        Logger.d { "app is in foreground, continuing $adName ad loading cycle pre-check ✅" }
        // first { it.isConnected } waits until a connected state is emitted, then stops
        // collecting. If the flow completes without one, first throws NoSuchElementException,
        // which propagates instead of becoming a failed Result.
        networkManager()
            .withIndex()
            .onEach { (index, value) ->
                // Only the first emitted state reports that the cycle is waiting for a connection
                if ((index == 0) && !value.isConnected) {
                    Logger.d { "network is not connected, waiting for connection to continue $adName ad loading cycle pre-check ⚠️" }
                }
            }
            .map { (_, it) -> it }
            .first { it.isConnected }
        Logger.d { "network is connected, continuing $adName ad loading cycle pre-check ✅" }
        // Runs only after both gates pass and before the cache load, so it still runs when the
        // load then fails.
        onLoaded()
        Logger.d { "all necessary state to start initialising ad platform for $adName ads has been satisfied, initialising ad platform for ${AdPlaceId(adPlaceId)} ✅" }
        val result = adPlatform.load(adPlaceId)
        if (result.isSuccess) Logger.d { "ad platform has been successfully initialised for $adName ads ✅" }

        result.exceptionOrNull()?.also {
            Logger.d { "failed to initialise ad platform for $adName ads: $it ⛔️" }
        }

        // Reports the same result again under the state-awaiting wording; the result itself is not
        // changed.
        if (result.isSuccess) Logger.d { "awaited necessary state to start loading $adName ads 🟢" }
        result.exceptionOrNull()?.also {
            Logger.d { "failed to await necessary state to start loading $adName ads: $it ⛔️" }
        }
        return result
    }
}
