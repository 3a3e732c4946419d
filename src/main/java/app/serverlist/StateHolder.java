package app.serverlist;

import Rt.g_2;

/**
 * Implemented by EnabledState, whose state starts out false.
 */
public interface StateHolder {

  g_2 getState();
}
