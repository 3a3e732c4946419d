/*
 * Exposes a five-minute Kotlin Duration, stored as its raw long, through a static getter.
 */
package app.time4;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class CacheDefaults {
   private static final long TIMEOUT = DurationKt.toDuration(5, DurationUnit.MINUTES);

   public static final long getTimeout() {
      return TIMEOUT;
   }
}
