package session

import ironsource.banner.BannerOutcome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The ironSource interstitial as the ad cache and the loader see it: whether an ad is ready, whether
 * one is on screen, its show, its load and the SDK's setup after the start.
 */
interface Session {
    val isOpen: Boolean

    val state: StateFlow<Boolean>

    fun lookup(id: String): Flow<BannerOutcome>

    suspend fun connect(): Result<Unit>

    suspend fun close()
}
