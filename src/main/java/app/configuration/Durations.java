package app.configuration;

import Mt.f_2;
import Mt.g_2;

/**
 * Predefined durations.
 */
public abstract class Durations {
    /**
     * This value is computed once at class load, and every call returns it.
     */
    private static final long ONE_SECOND = f_2.s(1, g_2.SECONDS);

    public static final long getDuration() {
        return ONE_SECOND;
    }
}
