package app.connect3;

import app.time.Duration;

public abstract class ServerExtensionsKt {
    /**
     * Reports the server's ping time as milliseconds.
     */
    public static final long getDuration(Server server) {
        return Duration.toMillis(server.getPingTime());
    }

    /**
     * Indicates whether the server has an empty host address.
     *
     * @return `true` if the server's host is empty, `false` otherwise.
     */
    public static final boolean isEmpty(Server server) {
        // This is exactly the negation of hasAddress, so a server is empty when its host string
        // has length 0.
        return !hasAddress(server);
    }

    /**
     * Indicates whether the server's ping time differs from the default duration.
     *
     * @return `true` if the server's ping time is not equal to the default duration, `false` otherwise.
     */
    public static final boolean isNotPrimary(Server server) {
        // This compares only the ping time against the default; the host plays no part.
        return !Duration.isEqual(server.getPingTime(), Duration.Companion.getDefault());
    }

    /**
     * Determines whether the server has a non-empty host address.
     *
     * @return `true` if the server's host is non-empty, `false` otherwise.
     */
    public static final boolean hasAddress(Server server) {
        // Only the length is tested, so a host made of spaces still counts as an address.
        return server.getHost().length() > 0;
    }
}
