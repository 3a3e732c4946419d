/*
 * Stateless message singleton for the negative button of a notification permission dialog. Applied
 * to a CustomPermissionState, it hands that state to Msgs.createWith together with a navigation
 * command that goes back with a DENIED result and no banner content. invoke casts its argument and
 * delegates to process. Equality holds for any instance of the class, and the hash is a fixed
 * constant, matching the single INSTANCE.
 */
package app.permissions;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.permission2.CustomPermissionState;
import app.permission6.NotificationDialogResponse;
import app.router.BackFrom;
import app.router.NoBannerContent;
import navigation.NavigateCmd;

public final class OnNegativeButtonClickedMsg implements MessageFunction {

  public static final OnNegativeButtonClickedMsg INSTANCE = new OnNegativeButtonClickedMsg();

  private OnNegativeButtonClickedMsg() {}

  public Update process(CustomPermissionState state) {
    return Msgs.createWith(
        state,
        new NavigateCmd(
            new BackFrom.WithResult(NoBannerContent.INSTANCE, NotificationDialogResponse.DENIED)
        )
    );
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OnNegativeButtonClickedMsg)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return 836119186;
  }

  @Override
  public Object invoke(Object o) {
    // Throws ClassCastException if the argument is not a CustomPermissionState.
    return process((CustomPermissionState) o);
  }

  @Override
  public String toString() {
    return "OnNegativeButtonClickedMsg";
  }
}
