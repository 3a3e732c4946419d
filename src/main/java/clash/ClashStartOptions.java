/*
 * Java handle for a native options object identified by refnum. Each property (home directory,
 * SOCKS listener, proxy server, its UDP flag, a ProtectFdCallback and a DNS list) is read and
 * written through native getters and setters, so the wrapper holds no values itself. equals,
 * hashCode and toString re-read all six properties through those native calls each time, so
 * wrappers around distinct native objects compare equal whenever their current values match.
 */
package clash;

import go.Seq;

import java.util.Arrays;

public final class ClashStartOptions implements Seq.Proxy {
    
    private final int refnum;
    
    static {
        // Runs first so that Clash's static block, Seq.touch and then _init, has finished before
        // __New or any property call here.
        Clash.touch();
    }
    
    /**
     * Creates a new native object through __New, then registers this wrapper for its reference
     * number with Seq.
     */
    public ClashStartOptions() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Wraps an existing native object by its reference number instead of creating one, and
     * registers it with Seq as well.
     */
    ClashStartOptions(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getHomeDir();
    public final native void setHomeDir(String v);
    
    public final native String getSocksListener();
    public final native void setSocksListener(String v);
    
    public final native String getTrojanProxyServer();
    public final native void setTrojanProxyServer(String v);
    
    public final native boolean getTrojanProxyServerUdpEnabled();
    public final native void setTrojanProxyServerUdpEnabled(boolean v);
    
    public final native ProtectFdCallback getProtectFdCallback();
    public final native void setProtectFdCallback(ProtectFdCallback v);
    
    public final native String getDnsList();
    public final native void setDnsList(String v);
    
    
    
    /**
     * Checks the six properties in a fixed order and stops at the first mismatch; the strings and
     * the callback use null-safe equals, and the flag uses ==.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ClashStartOptions)) {
            return false;
        }
        ClashStartOptions that = (ClashStartOptions)o;
        java.lang.String var_homeDir = getHomeDir();
        java.lang.String that_homeDir = that.getHomeDir();
        if (var_homeDir == null) {
            if (that_homeDir != null) {
                return false;
            }
        } else if (!var_homeDir.equals(that_homeDir)) {
            return false;
        }
        
        
        java.lang.String var_socksListener = getSocksListener();
        java.lang.String that_socksListener = that.getSocksListener();
        if (var_socksListener == null) {
            if (that_socksListener != null) {
                return false;
            }
        } else if (!var_socksListener.equals(that_socksListener)) {
            return false;
        }
        java.lang.String var_trojanProxyServer = getTrojanProxyServer();
        java.lang.String that_trojanProxyServer = that.getTrojanProxyServer();
        if (var_trojanProxyServer == null) {
            if (that_trojanProxyServer != null) {
                return false;
            }
        } else if (!var_trojanProxyServer.equals(that_trojanProxyServer)) {
            return false;
        }
        boolean var_trojanProxyServerUdpEnabled = getTrojanProxyServerUdpEnabled();
        boolean that_trojanProxyServerUdpEnabled = that.getTrojanProxyServerUdpEnabled();
        if (var_trojanProxyServerUdpEnabled != that_trojanProxyServerUdpEnabled) {
            return false;
        }
        // The callback compares by its own equals, so two different callback objects count as
        // unequal unless their class defines otherwise.
        ProtectFdCallback var_protectFdCallback = getProtectFdCallback();
        ProtectFdCallback that_protectFdCallback = that.getProtectFdCallback();
        if (var_protectFdCallback == null) {
            if (that_protectFdCallback != null) {
                return false;
            }
        } else if (!var_protectFdCallback.equals(that_protectFdCallback)) {
            return false;
        }
        java.lang.String var_dnsList = getDnsList();
        java.lang.String that_dnsList = that.getDnsList();
        if (var_dnsList == null) {
            if (that_dnsList != null) {
                return false;
            }
        } else if (!var_dnsList.equals(that_dnsList)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Hashes the same six values in the same order as equals, so equal wrappers hash alike;
        // the boolean is boxed into the array.
        return Arrays.hashCode(new Object[] {getHomeDir(), getSocksListener(), getTrojanProxyServer(), getTrojanProxyServerUdpEnabled(), getProtectFdCallback(), getDnsList() });
    }
    
    @Override public String toString() {
        // Builds a string such as ClashStartOptions{HomeDir:null,...,DnsList:x,}, where every
        // entry, the last included, ends with a comma and null values print as null.
        StringBuilder b = new StringBuilder();
        b.append("ClashStartOptions").append("{");
                b.append("HomeDir:").append(getHomeDir()).append(",");
                    b.append("SocksListener:").append(getSocksListener()).append(",");
                    b.append("TrojanProxyServer:").append(getTrojanProxyServer()).append(",");
                    b.append("TrojanProxyServerUdpEnabled:").append(getTrojanProxyServerUdpEnabled()).append(",");
                    b.append("ProtectFdCallback:").append(getProtectFdCallback()).append(",");
                    b.append("DnsList:").append(getDnsList()).append(",");
                return b.append("}").toString();
    }
    
    /**
     * Raises Seq's count for refnum, then returns that same number.
     */
    @Override public final int incRefnum() {
		    Seq.incGoRef(refnum, this);
        return refnum;
    }
}
