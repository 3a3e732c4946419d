/*
 * Checks that a key's length lies within KeyLimits' range and returns the key unchanged, so it can
 * wrap a value inline.
 */
package analytics3;

import kotlin.ranges.IntProgression;

public abstract class KeyValidator {
   public static String validateKey(String value) {
      IntProgression range = KeyLimits.getKeyRange();
      int min = range.getFirst();
      int max = range.getLast();
      int length = value.length();
      // A 32-character key passes, while an empty or 33-character one throws with the range in the
      // message.
      if (min > length || length > max) {
         String message = "Invalid value \"" + value + "\". Length should be in " + KeyLimits.getKeyRange();
         throw new IllegalArgumentException(message.toString());
      }
      return value;
   }
}
