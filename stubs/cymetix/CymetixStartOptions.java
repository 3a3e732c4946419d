/*
 * Holds the tunnel start settings the caller sets; tunFd is -1 until one is set.
 */
package cymetix;

/** Stands in for the Cymetix tunnel's start options (see {@link Cymetix}): the values the caller sets. */
public final class CymetixStartOptions {
    private long tunFd = -1;
    private String socks5Server;
    private boolean enableIPv6;
    private boolean allowLan;
    private long mtu;
    private String fakeIPRange;

    public long getTunFd() { return tunFd; }
    public void setTunFd(long v) { tunFd = v; }
    public String getSocks5Server() { return socks5Server; }
    public void setSocks5Server(String v) { socks5Server = v; }
    public boolean getEnableIPv6() { return enableIPv6; }
    public void setEnableIPv6(boolean v) { enableIPv6 = v; }
    public boolean getAllowLan() { return allowLan; }
    public void setAllowLan(boolean v) { allowLan = v; }
    public long getMTU() { return mtu; }
    public void setMTU(long v) { mtu = v; }
    public String getFakeIPRange() { return fakeIPRange; }
    public void setFakeIPRange(String v) { fakeIPRange = v; }
}
