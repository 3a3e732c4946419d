/*
 * Interface for a zoned date-time that is comparable to others, can give an Instant, and returns
 * another zoned value for a given ZoneId through v.
 */
package j$.time.chrono;

import j$.time.Instant;
import j$.time.LocalTime;
import j$.time.ZoneId;
import j$.time.ZoneOffset;

public interface ChronoZonedDateTime<D extends ChronoLocalDate> extends j$.time.temporal.Temporal, Comparable<ChronoZonedDateTime<?>> {
    ZoneId B();

    long L();

    Chronology a();

    LocalTime b();

    ChronoLocalDate f();

    ZoneOffset g();

    ChronoLocalDateTime o();

    Instant toInstant();

    ChronoZonedDateTime v(ZoneId zoneId);
}
