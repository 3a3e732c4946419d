package app.actions2;

import Rt.g_2;

public interface Provider {
   Provider.Companion companion = Provider.Companion.INSTANCE;

   /**
    * Returns a g_2 directly and takes no continuation.
    */
   g_2 invoke();

   public static final class Companion {
      static final Provider.Companion INSTANCE = new Provider.Companion();

      private Companion() {
      }
   }
}
