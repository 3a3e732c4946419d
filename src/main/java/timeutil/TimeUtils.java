package timeutil;

/** Time arithmetic of the about screen's tap counter. */
public final class TimeUtils {
   private TimeUtils() {
   }

   /** Time from {@code start} to {@code end}, both in milliseconds, counted in whole units of {@code unitMillis}. */
   public static long getElapsed(long end, long start, long unitMillis) {
      return (end - start) / unitMillis;
   }
}
