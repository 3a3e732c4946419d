/*
 * Checks that a name's length lies within NameLimits' range and returns the name unchanged, so
 * calls can nest inline.
 */
package analytics3;

import kotlin.ranges.IntProgression;

public abstract class NameValidator {
   public static String validateName(String value) {
      IntProgression range = NameLimits.getNameRange();
      int min = range.getFirst();
      int max = range.getLast();
      int length = value.length();
      // A 40-character name passes, while an empty or 41-character one throws. A null value fails
      // earlier, at length(), with NullPointerException.
      if (min > length || length > max) {
         String message = "Invalid value \"" + value + "\". Length should be in " + NameLimits.getNameRange();
         throw new IllegalArgumentException(message.toString());
      }
      return value;
   }
}
