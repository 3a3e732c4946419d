package app.functions

import feature.ping.PingUpdateInfo

/**
 * Pings the servers of a freshly loaded list and hands the result on (ping logic feature on).
 */
interface PairFunctionE {
    suspend operator fun invoke(info: PingUpdateInfo)
}
