package app.serverlist;

import kotlin.coroutines.Continuation;

/**
 * Single method taking a coroutines continuation; the result is typed as Object.
 */
public interface Resolver {

  Object resolve(Continuation continuation);
}
