package app.actions2;

import coroutines.e_2;

public interface Callback {
   Callback.Companion companion = Callback.Companion.INSTANCE;

   /**
    * Takes the caller's continuation and returns Object rather than a typed result.
    */
   Object invoke(e_2 continuation);

   public static final class Companion {
      static final Callback.Companion INSTANCE = new Callback.Companion();

      private Companion() {
      }
   }
}
