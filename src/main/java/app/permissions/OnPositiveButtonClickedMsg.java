/*
 * Stateless message singleton for the positive button of a notification permission dialog. Applied
 * to a CustomPermissionState, it hands that state to Msgs.createWith together with a navigation
 * command that goes back with an ACCEPTED result and no banner content. invoke casts its argument
 * and delegates to process. Equality holds for any instance of the class, and the hash is a fixed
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

public final class OnPositiveButtonClickedMsg implements MessageFunction {

  public static final OnPositiveButtonClickedMsg INSTANCE = new OnPositiveButtonClickedMsg();

  private OnPositiveButtonClickedMsg() {}

  public Update process(CustomPermissionState state) {
    return Msgs.createWith(
        state,
        new NavigateCmd(
            new BackFrom.WithResult(NoBannerContent.INSTANCE, NotificationDialogResponse.ACCEPTED)
        )
    );
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OnPositiveButtonClickedMsg)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return -1026183082;
  }

  @Override
  public Object invoke(Object o) {
    // Throws ClassCastException if the argument is not a CustomPermissionState.
    return process((CustomPermissionState) o);
  }

  @Override
  public String toString() {
    return "OnPositiveButtonClickedMsg";
  }
}
