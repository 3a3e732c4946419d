/*
 * Kotlin TimeSource that reads SystemClock.elapsedRealtimeNanos, which keeps counting through
 * device sleep, so its marks measure real elapsed time. A single shared instance exists because
 * the constructor is private.
 */
package app.time3;

import kotlin.time.AbstractLongTimeSource;
import kotlin.time.DurationUnit;
import kotlin.time.TimeSource;

import android.os.SystemClock;

public final class SystemClockSource extends AbstractLongTimeSource implements TimeSource.WithComparableMarks {
    public static final SystemClockSource instance = new SystemClockSource();

    private SystemClockSource() {
        // NANOSECONDS must match the unit that read() returns.
        super(DurationUnit.NANOSECONDS);
    }

    @Override
    protected long read() {
        return SystemClock.elapsedRealtimeNanos();
    }

    @Override
    public String toString() {
        return "TimeSource(SystemClock.elapsedRealtimeNanos())";
    }
}
