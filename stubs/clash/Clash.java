package clash;

/**
 * Stands in for the Clash core (the rule-based proxy, a Go library bound through gomobile's go.Seq), which no
 * registry serves. It opens no socket: start checks the options it is given as the core would read them (the home
 * directory holding config.yaml and Country.mmdb, the upstream proxy and the SOCKS listener as host:port) and is
 * then running until stop, its SOCKS listener forwarding to the upstream proxy (engines.LocalProxies).
 */
public abstract class Clash {
    private static ClashStartOptions running;

    private Clash() {
    }

    public static synchronized void start(ClashStartOptions options) {
        java.io.File home = new java.io.File(String.valueOf(options.getHomeDir()));
        if (!new java.io.File(home, "config.yaml").isFile() || !new java.io.File(home, "Country.mmdb").isFile())
            throw new IllegalStateException("clash: no config.yaml or Country.mmdb in " + home);
        port(options.getTrojanProxyServer());
        port(options.getSocksListener());
        if (running != null) throw new IllegalStateException("clash: already running");
        running = options;
        engines.LocalProxies.listen(options.getSocksListener(), options.getTrojanProxyServer(), null);
    }

    public static synchronized void stop() {
        if (running != null) engines.LocalProxies.close(running.getSocksListener());
        running = null;
    }

    /** The options of the running core, or null. */
    public static synchronized ClashStartOptions running() {
        return running;
    }

    private static int port(String address) {
        int colon = address == null ? -1 : address.lastIndexOf(':');
        int port = colon < 0 ? -1 : Integer.parseInt(address.substring(colon + 1));
        if (port <= 0 || port > 65535) throw new IllegalArgumentException("clash: bad address " + address);
        return port;
    }
}
