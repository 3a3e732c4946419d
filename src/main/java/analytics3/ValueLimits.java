package analytics3;

import ranges.IntSpan;

public abstract class ValueLimits {
   /**
    * Value span from 1 to 100, in the same form as the name and key spans.
    */
   private static final IntSpan valueRange = new IntSpan(1, 100);

   public static final IntSpan getValueRange() {
      return valueRange;
   }
}
