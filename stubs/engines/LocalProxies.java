package engines;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the local proxies' listening sockets on this machine (the Super protocol's trojan, the V2Ray core's
 * SOCKS inbound, Clash): the engines' stand-ins open no socket, so each running one records here the address it
 * listens on and where it forwards: another local proxy, or a VPN server with the credential it shows there. A
 * request through a local proxy (Cymetix's makeRequestWithSocks5) follows them to the server it reaches.
 */
public final class LocalProxies {
    /** Listening address → {upstream address or server host, credential (null: the upstream is a local proxy)}. */
    private static final Map<String, String[]> listening = new ConcurrentHashMap<>();

    private LocalProxies() {
    }

    public static void listen(String address, String upstream, String credential) {
        listening.put(normal(address), new String[] {upstream, credential});
    }

    public static void close(String address) {
        listening.remove(normal(address));
    }

    /** The server that a request to this local address reaches and the credential shown there; null: nothing listens. */
    public static String[] server(String address) {
        String[] hop = listening.get(normal(address));
        for (int hops = 0; hop != null && hop[1] == null && hops < 8; hops++) hop = listening.get(normal(hop[0]));
        return hop == null || hop[1] == null ? null : hop;
    }

    private static String normal(String address) {
        return address.replaceFirst("^localhost:", "127.0.0.1:");
    }
}
