package app.handler2

import app.advertising.AdMobPlacementConfig
import kotlinx.coroutines.flow.Flow
import serverlogs.entity.ServerLogResult

/** The AdMob ad units config: the stored one, its defaults and its remote load (ads.loader.AdConfigLoader). */
interface ResultHandler {
    /** configFlow is the only member here that does not suspend. */
    val configFlow: Flow<AdMobPlacementConfig>

    suspend fun isDefault(): Boolean

    suspend fun isCacheValid(): Boolean

    suspend fun refresh(): Result<List<ServerLogResult>>

    suspend fun applyDefaults()
}
