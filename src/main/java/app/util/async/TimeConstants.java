/*
 * Caches a one-second kotlin Duration, computed once at class load and kept as a long because
 * Duration is an inline value class.
 */
package app.util.async;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeConstants {
    private static final long ONE_SECOND;

    static {
        Duration.Companion companion = Duration.Companion;
        ONE_SECOND = DurationKt.toDuration(1, DurationUnit.SECONDS);
    }

    public static final long getOneSecond() {
        return ONE_SECOND;
    }
}
