package app.functions

import feature.ping.PingUpdateInfo

/**
 * Stores a server list together with the server picked from it.
 */
interface PairFunctionO {
    suspend operator fun invoke(updateInfo: PingUpdateInfo)
}
