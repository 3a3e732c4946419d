package analytics3;

import ranges.LongSpan;

/**
 * Both spans begin at 1; the short span ends at 24 and the long one at 36.
 */
public abstract class LimitRanges {
   private static final LongSpan shortRange = new LongSpan(1L, 24L);
   private static final LongSpan longRange = new LongSpan(1L, 36L);

   public static final LongSpan getShortRange() {
      return shortRange;
   }

   public static final LongSpan getLongRange() {
      return longRange;
   }
}
