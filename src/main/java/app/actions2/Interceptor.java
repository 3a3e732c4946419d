/*
 * Suspending interceptor with one method, invoke, which takes a Kotlin continuation and returns
 * Object; Companion is an empty singleton.
 */
package app.actions2;

import kotlin.coroutines.Continuation;

public interface Interceptor {
   Interceptor.Companion companion = Interceptor.Companion.INSTANCE;

   Object invoke(Continuation continuation);

   public static final class Companion {
      static final Interceptor.Companion INSTANCE = new Interceptor.Companion();

      private Companion() {
      }
   }
}
