package app.model2

import serverlogs.entity.ServerLogResult

/**
 * A load that has not produced a server list (yet); services records every source tried.
 */
data class LoadingData(override val services: List<ServerLogResult>) : ServiceSource()

/**
 * A load that kept the stored server list instead of a fetched one.
 */
data class CachedLoad(override val services: List<ServerLogResult>) : ServiceSource()
