/*
 * Suspending handler for ServerDetails: handle takes the details and a continuation and returns an
 * Object; the Companion singleton has no members.
 */
package app.callbacks;

import serverlogs.entity.ServerDetails;

import kotlin.coroutines.Continuation;

public interface Handler2 {
   Handler2.Companion companion = Handler2.Companion.INSTANCE;

   Object handle(ServerDetails details, Continuation continuation);

   public static final class Companion {
      static final Handler2.Companion INSTANCE = new Handler2.Companion();

      private Companion() {
      }
   }
}
