package app.dynamic;

import uri.Uri2;

import kotlin.coroutines.Continuation;

/**
 * Suspend function in compiled form; the result may come back through the continuation.
 */
public interface Requester {
   Object request(Uri2 uri, Continuation continuation);
}
