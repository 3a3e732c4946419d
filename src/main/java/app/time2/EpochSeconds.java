/*
 * Converts epoch seconds to and from Date; fromDate truncates the milliseconds, so 1999 ms gives
 * 1.
 */
package app.time2;

import java.util.Date;

public abstract class EpochSeconds {

    public static Date toDate(long epochSeconds) {
        return new Date(epochSeconds * 1000);
    }

    public static long fromDate(Date date) {
        return date.getTime() / 1000;
    }
}
