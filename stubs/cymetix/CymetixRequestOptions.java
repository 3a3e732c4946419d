package cymetix;

/** Stands in for the Cymetix request options (see {@link Cymetix}): the values the caller sets. */
public final class CymetixRequestOptions {
    private String url;
    private String proxyAddr;
    private long timeOut;

    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getProxyAddr() { return proxyAddr; }
    public void setProxyAddr(String v) { proxyAddr = v; }
    public long getTimeOut() { return timeOut; }
    public void setTimeOut(long v) { timeOut = v; }
}
