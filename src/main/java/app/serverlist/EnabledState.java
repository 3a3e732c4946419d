package app.serverlist;

import Rt.C_2;
import Rt.T_2;
import Rt.g_2;

public final class EnabledState implements StateHolder, EnabledSetter {

  /**
   * Starts false, so getState reports disabled until setEnabled is first called.
   */
  private final C_2 enabledState = T_2.a(Boolean.FALSE);

  @Override
  public void setEnabled(boolean enabled) {
    enabledState.setValue(enabled);
  }

  @Override
  public g_2 getState() {
    return Rt.i_2.e(enabledState);
  }
}
