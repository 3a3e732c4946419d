package app.actions2;

import coroutines.e_2;

public interface Interceptor {
   Interceptor.Companion companion = Interceptor.Companion.INSTANCE;

   /**
    * Takes the caller's continuation and returns Object rather than a typed result.
    */
   Object invoke(e_2 continuation);

   public static final class Companion {
      static final Interceptor.Companion INSTANCE = new Interceptor.Companion();

      private Companion() {
      }
   }
}
