package app.serverlist;

import coroutines.e_2;

/**
 * Single method taking a coroutines continuation; the result is typed as Object.
 */
public interface Resolver {

  Object resolve(e_2 continuation);
}
