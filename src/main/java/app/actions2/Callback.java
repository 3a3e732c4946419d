/*
 * Single-method suspending callback: invoke takes a Kotlin continuation and returns Object;
 * Companion holds no members.
 */
package app.actions2;

import kotlin.coroutines.Continuation;

public interface Callback {
   Callback.Companion companion = Callback.Companion.INSTANCE;

   Object invoke(Continuation continuation);

   public static final class Companion {
      static final Callback.Companion INSTANCE = new Callback.Companion();

      private Companion() {
      }
   }
}
