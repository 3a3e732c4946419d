package app.remoteconfig3;

import time.Duration;
import time.DurationKt;
import time.DurationUnit;

public abstract class SessionDuration
{
    private static final long duration;

    static
    {
        Duration.Companion companion = Duration.Companion;
        // One hour, computed once when the class loads.
        duration = DurationKt.toDuration(1, DurationUnit.HOURS);
    }

    public static final long getDuration()
    {
        return duration;
    }
}
