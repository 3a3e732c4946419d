package app.providers;

import Rt.g_2;

/**
 * Single accessor for a state object; no mutation is exposed here.
 */
public interface StateProvider {

  g_2 getState();
}
