/*
 * Defines an inclusive integer range of 1 through 100, exposed through getValueRange.
 */
package analytics3;

import kotlin.ranges.IntRange;

public abstract class ValueLimits {
   private static final IntRange valueRange = new IntRange(1, 100);

   public static final IntRange getValueRange() {
      return valueRange;
   }
}
