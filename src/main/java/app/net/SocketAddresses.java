/*
 * Converts a SocketEndpoint to a java.net SocketAddress by delegating to its toSocketAddress.
 */
package app.net;

import java.net.SocketAddress;

public abstract class SocketAddresses {
    public static final SocketAddress socketAddress(SocketEndpoint $this$socketAddress) {
        return $this$socketAddress.toSocketAddress();
    }
}
