/*
 * Requests a Uri in Kotlin suspend style, with the result delivered through a Continuation.
 */
package app.dynamic;

import uri.Uri;

import kotlin.coroutines.Continuation;

public interface Requester {
   Object request(Uri uri, Continuation continuation);
}
