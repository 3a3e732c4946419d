/*
 * Holds a half-second duration, computed once at class load and kept as the raw long that encodes
 * a Kotlin Duration.
 */
package app.messages;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeConstants {

    private static final long halfSecondDuration;

    static {
        halfSecondDuration = DurationKt.toDuration(0.5, DurationUnit.SECONDS);
    }

    public static final long getHalfSecondDuration() {
        return TimeConstants.halfSecondDuration;
    }
}
