@file:JvmName("ServerSelectionKt")

package app.connect3

import app.model2.ConnectMode
import app.model2.ServersData
import cache.Cache

/**
 * Builds a ServersState from a fetched servers cache by selecting the first available connect mode
 * or the empty mode if none are present.
 *
 * @param cache The fetched servers snapshot and metadata.
 * @return A ServersState containing the provided servers cache and the selected connect mode;
 *         other state fields use their default values.
 */
// With no modes, the empty connect mode is used, so the state never holds a null mode.
fun toSelectionState(cache: Cache<ServersData>): ServersState =
    ServersState(serversData = cache, currentMode = cache.data.modes.firstOrNull() ?: ConnectMode.empty)

/**
 * Determine which server to use for a connection attempt.
 *
 * If the state's connectedServer has an address, that server is returned;
 * otherwise a fallback server is selected based on the provided flags.
 *
 * @param includeVip When true, allows selecting a VIP server as the fallback.
 * @param forceFree When true, forces selection of the current (non-VIP) server as the fallback.
 * @return The server to use for a connection: the state's connectedServer if it has an address, otherwise the determined fallback server.
 */
fun ServersState.pickServer(includeVip: Boolean, forceFree: Boolean): Server =
    // A connected server with a non-empty host always wins, whatever the flags say.
    if (connectedServer.hasAddress()) connectedServer else pickFallbackServer(includeVip, forceFree)

/**
 * Selects a fallback Server to use when no connected server is available.
 *
 * @param includeVip when true, the VIP server may be returned.
 * @param forceFree when true, always returns the state's current server.
 * @return The VIP server if VIP servers are in use, includeVip is set and the VIP server has an address, otherwise the state's current server.
 */
fun ServersState.pickFallbackServer(includeVip: Boolean, forceFree: Boolean): Server =
    when {
        // forceFree takes precedence over includeVip and skips every VIP check.
        forceFree -> currentServer
        // All three must hold: VIP mode is on, the caller allows VIP, and the VIP host is
        // non-empty.
        isUsingVipServer && includeVip && currentVipServer.hasAddress() -> currentVipServer
        // The current server is returned without any host check, so it may still have an empty
        // host.
        else -> currentServer
    }
