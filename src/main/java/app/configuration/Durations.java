package app.configuration;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Predefined durations.
 */
public abstract class Durations {
    /**
     * One second in whole milliseconds, as delay takes a long. This value is computed once at
     * class load, and every call returns it.
     */
    private static final long ONE_SECOND = time.Durations.toMillis(DurationKt.toDuration(1, DurationUnit.SECONDS));

    public static final long getDuration() {
        return ONE_SECOND;
    }
}
