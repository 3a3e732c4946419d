package app.connect.params;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Holds a two-second timeout as an encoded Kotlin duration value.
 */
public abstract class ConnectionTimeouts {

    /**
     * Stored as an encoded Kotlin Duration, not as milliseconds; read it back through Duration
     * functions.
     */
    private static final long TIMEOUT = DurationKt.toDuration(2, DurationUnit.SECONDS);

    public static final long getTimeout() {
        return TIMEOUT;
    }
}
