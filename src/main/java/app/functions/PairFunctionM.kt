package app.functions

import feature.ping.CurrentServerUpdateInfo

/**
 * Picks the server to use from a pinged server list.
 */
interface PairFunctionM {
    suspend operator fun invoke(info: CurrentServerUpdateInfo)
}
