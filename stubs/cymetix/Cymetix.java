package cymetix;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for Cymetix, the native tun-to-SOCKS5 core (a Go library bound through gomobile), which no registry
 * serves. It opens no tunnel: start checks the tun descriptor and the SOCKS5 server it is given and is then running
 * until stop (it returns -1 as the core does when it cannot start). makeRequestWithSocks5 makes the GET request it
 * is asked for; as no SOCKS5 server runs here, it goes straight to the address. The tunnel's own address
 * (10.8.0.1:11111, inside the tunnel) is the VPN server that the SOCKS5 proxy given leads to (engines.LocalProxies:
 * nothing listening there fails the request as refused); the setting backend.url points it at this machine (the backend
 * stand-in, stubs/backend, answers /whoami.txt), with what the server sees of the tunnel in the headers: the address
 * meant (X-Forwarded-Host), the server reached (X-Tunnel-Server) and the credential shown to it (X-Tunnel-Auth).
 * Unset, such a request fails as unreachable.
 */
public abstract class Cymetix {
    private static final String TUNNEL_ADDRESS = "10.8.0.1:11111";
    private static CymetixStartOptions running;
    private static String logLevel = "info";

    private Cymetix() {
    }

    public static synchronized long start(CymetixStartOptions options) {
        if (running != null || options.getTunFd() < 0 || options.getSocks5Server() == null
                || !options.getSocks5Server().matches("[^:]+:\\d{1,5}")) return -1L;
        running = options;
        return 0L;
    }

    public static synchronized void stop() {
        running = null;
    }

    /** The options of the running tunnel, or null. */
    public static synchronized CymetixStartOptions running() {
        return running;
    }

    public static void setLoglevel(String level) {
        logLevel = level;
    }

    public static String makeRequestWithSocks5(CymetixRequestOptions options) throws IOException {
        URL url = new URL(options.getUrl());
        String[] tunnel = null;
        if (url.getAuthority().equals(TUNNEL_ADDRESS)) {
            tunnel = engines.LocalProxies.server(String.valueOf(options.getProxyAddr()));
            if (tunnel == null) throw new IOException("cymetix: connection refused by the SOCKS5 server " + options.getProxyAddr());
            String base = System.getProperty("backend.url");
            if (base == null || base.isEmpty()) throw new IOException("cymetix: " + TUNNEL_ADDRESS + " is unreachable (set backend.url)");
            url = new URL(base.replaceAll("/+$", "") + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (tunnel != null) {
            connection.setRequestProperty("X-Forwarded-Host", TUNNEL_ADDRESS);
            connection.setRequestProperty("X-Tunnel-Server", tunnel[0]);
            connection.setRequestProperty("X-Tunnel-Auth", tunnel[1]);
        }
        connection.setConnectTimeout((int) options.getTimeOut());
        connection.setReadTimeout((int) options.getTimeOut());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
