package app.network.source;

import kotlinx.coroutines.flow.Flow;

import java.net.Proxy;

import kotlin.coroutines.Continuation;

public interface DataSource {
   /**
    * Shared reference to the single Companion instance, which declares no members.
    */
   DataSource.Companion companion = DataSource.Companion.INSTANCE;

   Object fetchAsync(Continuation continuation);

   /**
    * Same result type as fetch, but routed through the given proxy.
    */
   Flow fetchThroughProxy(Proxy proxy);

   Flow fetch();

   Flow getData();

   public static final class Companion {
      static final DataSource.Companion INSTANCE = new DataSource.Companion();

      private Companion() {
      }
   }
}
