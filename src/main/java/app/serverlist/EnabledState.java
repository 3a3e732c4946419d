package app.serverlist;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.Flow;

public final class EnabledState implements StateHolder, EnabledSetter {

  /**
   * Starts false, so getState reports disabled until setEnabled is first called.
   */
  private final MutableStateFlow enabledState = StateFlowKt.MutableStateFlow(Boolean.FALSE);

  @Override
  public void setEnabled(boolean enabled) {
    enabledState.setValue(enabled);
  }

  @Override
  public Flow getState() {
    return kotlinx.coroutines.flow.FlowKt.asStateFlow(enabledState);
  }
}
