package app.state3;

import app.reducers.StateReducer;

/**
 * Dispatches domain actions into the state flow.
 */
public interface ActionSink {
  /**
   * StateStore may invoke block several times, so reducers must have no side effects.
   */
  void dispatch(StateReducer block);
}
