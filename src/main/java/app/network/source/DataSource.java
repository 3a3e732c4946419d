package app.network.source;

import Rt.g_2;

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
   g_2 fetchThroughProxy(Proxy proxy);

   g_2 fetch();

   g_2 getData();

   public static final class Companion {
      static final DataSource.Companion INSTANCE = new DataSource.Companion();

      private Companion() {
      }
   }
}
