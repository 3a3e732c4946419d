/*
 * Chooses which dialog command to pair with a CustomPermissionState, based on the dialog type that
 * the injected CustomPermissionScreen reports at call time. FIRST_START yields the permission
 * dialog command, and SETTING yields the settings dialog command.
 */
package app.permissions;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission.GetPermissionDialogCmd;
import app.permission.GetSettingsDialogCmd;
import app.permission2.CustomPermissionState;
import app.permission6.CustomPermissionScreen;

import kotlin.NoWhenBranchMatchedException;

public final class StartRouter implements MessageFunction {

  private final CustomPermissionScreen stateProvider;

  public StartRouter(CustomPermissionScreen stateProvider) {
    this.stateProvider = stateProvider;
  }

  public Update route(CustomPermissionState state) {
    switch (stateProvider.getDialogType()) {
      case FIRST_START:
        return Msgs.createWith(state, GetPermissionDialogCmd.INSTANCE);
      case SETTING:
        return Msgs.createWith(state, GetSettingsDialogCmd.INSTANCE);
      // Any other dialog type fails with NoWhenBranchMatchedException instead of producing an
      // update.
      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  @Override
  public Object invoke(Object o) {
    return route((CustomPermissionState) o);
  }
}
