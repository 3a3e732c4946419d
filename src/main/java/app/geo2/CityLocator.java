package app.geo2;

import kotlin.coroutines.Continuation;

public interface CityLocator {
   /**
    * Suspend function in compiled form; the result comes back through the continuation.
    */
   Object locate(String city, Continuation continuation);
}
