package app.callbacks2;

import coroutines.e_2;

/**
 * Single entry point taking a coroutines continuation; its result is typed as Object.
 */
public interface ActionHandler {

  Object invoke(e_2 continuation);
}
