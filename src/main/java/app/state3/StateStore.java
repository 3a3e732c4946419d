package app.state3;

import app.browser.WindowsState;
import app.ids.RequestFactory;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.reducers.StateReducer;

/**
 * Holds the state and applies reducers to it.
 */
public final class StateStore implements ActionSink, StateHolder {
  private final MutableStateFlow state;

  public StateStore(RequestFactory requestFactory) {
    // Starts with a list that holds a single default request.
    this.state = StateFlowKt.MutableStateFlow(new WindowsState(
        CollectionsKt.listOf(requestFactory.createDefaultRequest()),
        1L,
        false,
        true));
  }

  @Override
  public void dispatch(StateReducer block) {
    MutableStateFlow flow = state;

    // Retries until the reduced state is stored without a concurrent change.
    while (true) {
      Object current = flow.getValue();
      // Under contention this runs again on a fresh value, so the reducer may run more than once.
      Object newState = block.invoke((WindowsState) current);
      // Fails if another dispatch stored a value after the read.
      if (flow.compareAndSet(current, newState)) {
        return;
      }
    }
  }

  @Override
  public Flow getState() {
    // Returns the mutable flow itself, exposed as Flow.
    return state;
  }
}
