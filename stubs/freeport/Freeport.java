package freeport;

/**
 * Stands in for the native free-port helper (a Go library): a port on the loopback interface that nothing listens
 * on, found by binding port 0 and releasing it.
 */
public abstract class Freeport {
    private Freeport() {
    }

    public static long getFreePort() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
