package ads.appopen;

import app.router.WaitRequest;

import kotlin.coroutines.Continuation;

public interface Fetcher {
   /**
    * Suspend function in compiled form; the Object is the result or the suspension marker.
    */
   Object fetch(WaitRequest request, Continuation continuation);
}
