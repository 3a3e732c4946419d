package analytics3;

import ranges.IntSpan;

public abstract class KeyLimits {
   /**
    * Property keys must be 1 to 32 characters, both ends included.
    */
   private static final IntSpan keyRange = new IntSpan(1, 32);

   public static final IntSpan getKeyRange() {
      return keyRange;
   }
}
