/*
 * Plain fields that Clash.start in this stub reads: only the home directory, upstream proxy and
 * SOCKS listener; the rest are just kept.
 */
package clash;

/** Stands in for the Clash core's start options (see {@link Clash}): the values the caller sets. */
public final class ClashStartOptions {
    private String homeDir;
    private String socksListener;
    private String trojanProxyServer;
    private boolean trojanProxyServerUdpEnabled;
    private ProtectFdCallback protectFdCallback;
    private String dnsList;

    public String getHomeDir() { return homeDir; }
    public void setHomeDir(String v) { homeDir = v; }
    public String getSocksListener() { return socksListener; }
    public void setSocksListener(String v) { socksListener = v; }
    public String getTrojanProxyServer() { return trojanProxyServer; }
    public void setTrojanProxyServer(String v) { trojanProxyServer = v; }
    public boolean getTrojanProxyServerUdpEnabled() { return trojanProxyServerUdpEnabled; }
    public void setTrojanProxyServerUdpEnabled(boolean v) { trojanProxyServerUdpEnabled = v; }
    public ProtectFdCallback getProtectFdCallback() { return protectFdCallback; }
    public void setProtectFdCallback(ProtectFdCallback v) { protectFdCallback = v; }
    public String getDnsList() { return dnsList; }
    public void setDnsList(String v) { dnsList = v; }
}
