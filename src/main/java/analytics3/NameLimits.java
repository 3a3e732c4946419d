package analytics3;

import ranges.IntSpan;

public abstract class NameLimits {
   /**
    * Event and param names must be 1 to 40 characters, both ends included.
    */
   private static final IntSpan nameRange = new IntSpan(1, 40);

   public static final IntSpan getNameRange() {
      return nameRange;
   }
}
