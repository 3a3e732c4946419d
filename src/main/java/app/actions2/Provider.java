package app.actions2;

import kotlinx.coroutines.flow.Flow;

public interface Provider {
   Provider.Companion companion = Provider.Companion.INSTANCE;

   /**
    * Returns a Flow directly and takes no continuation.
    */
   Flow invoke();

   public static final class Companion {
      static final Provider.Companion INSTANCE = new Provider.Companion();

      private Companion() {
      }
   }
}
