/*
 * Static entry points into native code: applyRawConfig and start each take a ClashStartOptions,
 * and stop takes none. Class loading runs Seq.touch and then _init, once, before any native call
 * here can happen.
 */
package clash;

import go.Seq;

public abstract class Clash {
    
    public static native void applyRawConfig(ClashStartOptions options);

    public static native void start(ClashStartOptions options);
    
    public static native void stop();

    private Clash() {
    }

    static {
        Seq.touch();
        _init();
    }

    private static native void _init();

    // touch is called from other bound packages to initialize this package
    public static void touch() {
    }

    private static final class proxyProtectFdCallback implements Seq.Proxy, ProtectFdCallback {
        private final int refnum;
        
            /**
             * The constructor registers refnum with Seq; incRefnum raises that count again and
             * returns the same number.
             */
            proxyProtectFdCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
                                                                                        public final int incRefnum() {
		                Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        
        @Override public native void setFd(long _fd);
    }
}
