/*
 * Exposes a one-second Kotlin duration, stored as the long encoding used by Kotlin's Duration
 * value class.
 */
package util.time;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeConstants {
    private static final long ONE_SECOND = DurationKt.toDuration(1, DurationUnit.SECONDS);

    public static final long getOneSecond() {
        return ONE_SECOND;
    }
}
