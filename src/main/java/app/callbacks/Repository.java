/*
 * Suspending operation on a Server that takes a Kotlin continuation and returns Object.
 */
package app.callbacks;

import app.connect3.Server;

import app.mapping2.LazyProvider;

import logging.ConnectionSource;

import kotlin.coroutines.Continuation;

public interface Repository {
   Repository.Companion companion = Repository.Companion.INSTANCE;

   Object execute(Server server, Continuation continuation);

   public static final class Companion {
      static final Repository.Companion INSTANCE = new Repository.Companion();

      private Companion() {
      }

      /**
       * Factory for the default implementation: it wires the LazyProvider and ConnectionSource
       * into a ConnectFailureReporter and returns it as a Repository.
       */
      public final Repository create(LazyProvider remote, ConnectionSource local) {
         return new ConnectFailureReporter(remote, local);
      }
   }
}
