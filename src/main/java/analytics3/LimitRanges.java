/*
 * Publishes two inclusive long ranges, 1 to 24 and 1 to 36, both as public fields and through
 * getters.
 */
package analytics3;

import kotlin.ranges.LongRange;

public abstract class LimitRanges {
   public static final LongRange shortRange = new LongRange(1L, 24L);
   public static final LongRange longRange = new LongRange(1L, 36L);

   public static final LongRange getShortRange() {
      return shortRange;
   }

   public static final LongRange getLongRange() {
      return longRange;
   }
}
