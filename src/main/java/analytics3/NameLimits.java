/*
 * Fixes event name length at 1 through 40 characters, both ends inclusive.
 */
package analytics3;

import kotlin.ranges.IntRange;

public abstract class NameLimits {
   private static final IntRange nameRange = new IntRange(1, 40);

   public static final IntRange getNameRange() {
      return nameRange;
   }
}
