package app.time3;

import Mt.b_2;
import Mt.g_2;
import Mt.m_2;

import android.os.SystemClock;

/**
 * Reads SystemClock.elapsedRealtimeNanos, which keeps counting through deep sleep and ignores
 * wall-clock changes.
 */
public final class SystemClockSource extends b_2 implements m_2 {
    public static final SystemClockSource instance = new SystemClockSource();

    private SystemClockSource() {
        // NANOSECONDS must match the unit that g() returns.
        super(g_2.NANOSECONDS);
    }

    @Override
    protected long g() {
        return SystemClock.elapsedRealtimeNanos();
    }

    @Override
    public String toString() {
        return "TimeSource(SystemClock.elapsedRealtimeNanos())";
    }
}
