package app.advertising;

import kotlin.jvm.functions.Function0;

public abstract class AdTimeThresholds {

    /**
     * Exact negation of isPastThreshold, so a createdAt equal to the cutoff counts as within the
     * threshold.
     */
    public static final boolean isWithinThreshold(
            AdCache adCache, long offset, Function0 nowInstant) {
        return !isPastThreshold(adCache, offset, nowInstant);
    }

    // True when the cache was created after the current instant minus the offset.
    public static final boolean isPastThreshold(
            AdCache adCache, long offset, Function0 nowInstant) {
        return adCache
                        .getCreatedAt()
                        .compareTo(((Zt.j_2) nowInstant.invoke()).i(offset))
                > 0;
    }
}
