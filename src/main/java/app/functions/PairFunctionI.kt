package app.functions

import feature.ping.PingUpdateInfo

/**
 * Receives a loaded server list together with the current server.
 */
interface PairFunctionI {
    suspend operator fun invoke(info: PingUpdateInfo)
}
