package app.remoteconfig3;

import time.Duration;
import time.DurationKt;
import time.DurationUnit;

public abstract class CacheDuration
{
    private static final long duration;

    static
    {
        Duration.Companion companion = Duration.Companion;
        // Fifteen seconds, computed once when the class loads.
        duration = DurationKt.toDuration(15, DurationUnit.SECONDS);
    }

    public static final long getDuration()
    {
        return duration;
    }
}
