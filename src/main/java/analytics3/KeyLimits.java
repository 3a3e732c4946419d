/*
 * Fixes attribute key length at 1 through 32 characters, both ends inclusive.
 */
package analytics3;

import kotlin.ranges.IntRange;

public abstract class KeyLimits {
   private static final IntRange keyRange = new IntRange(1, 32);

   public static final IntRange getKeyRange() {
      return keyRange;
   }
}
