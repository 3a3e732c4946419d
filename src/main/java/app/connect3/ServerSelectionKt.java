package app.connect3;

import app.model2.ConnectMode;
import app.model2.ServersData;

import cache.Cache;

import kotlin.collections.CollectionsKt;

public abstract class ServerSelectionKt {
    /**
     * Builds a ServersState from a fetched servers cache by selecting the first available connect mode
     * or the empty mode if none are present.
     *
     * @param cache The fetched servers snapshot and metadata.
     * @return A ServersState containing the provided servers cache and the selected connect mode;
     *         other state fields use their default values.
     */
    public static final ServersState toSelectionState(Cache cache) {
        // An empty mode list makes firstOrNull return null. The cast throws if the cache data is
        // not ServersData.
        ConnectMode connectMode = (ConnectMode) CollectionsKt.firstOrNull(((ServersData) cache.getData()).getModes());
        // With no modes, the empty connect mode is used, so the state never holds a null mode.
        ConnectMode connectModeCompanion = connectMode == null ? ConnectMode.Companion.getEmpty() : connectMode;
        // Mask 1020 defaults every argument after the mode (positions two to nine); only the cache
        // and the mode are set.
        return new ServersState(cache, connectModeCompanion, null, null, null, false, false, null, null, 0, 1020, null);
    }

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
    public static final Server pickServer(ServersState serversState, boolean includeVip, boolean forceFree) {
        // A connected server with a non-empty host always wins, whatever the flags say.
        if (ServerExtensionsKt.hasAddress(serversState.getConnectedServer())) {
            return serversState.getConnectedServer();
        }
        return pickFallbackServer(serversState, includeVip, forceFree);
    }

    /**
     * Selects a fallback Server to use when no connected server is available.
     *
     * @param includeVip when true, the VIP server may be returned.
     * @param forceFree when true, always returns the state's current server.
     * @return The VIP server if VIP servers are in use, includeVip is set and the VIP server has an address, otherwise the state's current server.
     */
    public static final Server pickFallbackServer(ServersState serversState, boolean includeVip, boolean forceFree) {
        // forceFree takes precedence over includeVip and skips every VIP check.
        if (forceFree) {
            return serversState.getCurrentServer();
        }
        // All three must hold: VIP mode is on, the caller allows VIP, and the VIP host is
        // non-empty.
        if (serversState.isUsingVipServer() && includeVip && ServerExtensionsKt.hasAddress(serversState.getCurrentVipServer())) {
            return serversState.getCurrentVipServer();
        }
        // The current server is returned without any host check, so it may still have an empty
        // host.
        return serversState.getCurrentServer();
    }
}
