package timeutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time arithmetic of the about screen's tap counter, and the debug screen's times. */
public final class TimeUtils {
   private TimeUtils() {
   }

   /** Time from {@code start} to {@code end}, both in milliseconds, counted in whole units of {@code unitMillis}. */
   public static long getElapsed(long end, long start, long unitMillis) {
      return (end - start) / unitMillis;
   }

   /** {@code millis} as the pattern of {@code format}. */
   public static String format(long millis, SimpleDateFormat format) {
      return format.format(new Date(millis));
   }

   /** Time from {@code start} until now, in whole units of {@code unitMillis}. */
   public static long elapsedUnits(long start, long unitMillis) {
      return getElapsed(System.currentTimeMillis(), start, unitMillis);
   }

   /** {@code millis} as a date and time, e.g. 2024-05-01 13:45:10. */
   public static String toDateString(long millis) {
      return format(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
   }
}
