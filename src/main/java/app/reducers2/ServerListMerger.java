package app.reducers2;

import app.connect3.Server;

import app.model2.ServersData;

import kotlin.collections.CollectionsKt;

import kotlin.collections.MapsKt;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ServerListMerger {
    /**
     * Keeps only the servers in list that also appear in serversData, in the order of list.
     */
    public static final List mergeServers(List list, ServersData serversData) {
        return applyServerOrder(list, serversData);
    }

    /**
     * Builds a host-to-server index over regular servers followed by VIP servers.
     */
    private static final Map indexByKey(ServersData serversData) {
        Iterable allServers = CollectionsKt.plus((Collection) serversData.getServers(), (Iterable) serversData.getVipServers());
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allServers, 10));
        // Capacity never drops below 16, even for an empty input.
        int capacity = RangesKt.coerceAtLeast(mapCapacity, 16);
        LinkedHashMap serversByHost = new LinkedHashMap(capacity);
        Iterator it = allServers.iterator();
        while (it.hasNext()) {
            Server server = (Server) it.next();
            // If two servers share a host, the later one wins. A VIP entry therefore replaces a
            // regular one with the same host.
            serversByHost.put(server.getHost(), server);
        }
        return serversByHost;
    }

    private static final List applyServerOrder(List list, ServersData serversData) {
        Map map = indexByKey(serversData);
        Iterable servers = list;
        Collection merged = new ArrayList();
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            Server server = (Server) element;
            // A server whose host is not in the index gets no copy and is dropped from the result.
            Server orDefaultServer = (Server) map.get(server.getHost());
            Server serverWithDefaultServiceInfo = null;
            if (orDefaultServer != null) {
                Server serverWithDefaultServiceInfo2 = server;
                int ping = orDefaultServer.getPingTime();
                int distanceKm = orDefaultServer.getDistanceKm();
                // The copy keeps the list's server but takes distance and ping from the indexed
                // entry.
                serverWithDefaultServiceInfo = Server.copy$default(serverWithDefaultServiceInfo2, 0, null, null, null, null, null, null, distanceKm, ping, false, 0, null, null, false, 15999, null);
            }
            if (serverWithDefaultServiceInfo != null) {
                merged.add(serverWithDefaultServiceInfo);
            }
        }
        return (List) merged;
    }
}
