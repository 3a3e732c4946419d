package domain

import app.remoteconfig2.EffectMapper
import entities.IpInfoTag
import kotlinx.coroutines.flow.Flow

/** The IP-checker endpoints from the remote config value of [IpInfoTag.IP_INFO]. */
class StartupFlow(private val config: EffectMapper) : StartupWorker {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Flow<List<String>> = config.map(IpInfoTag.IP_INFO) as Flow<List<String>>
}
