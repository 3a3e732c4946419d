/*
 * Gives typed access to the streaks dialog's LinearLayout root, its continue and dismiss buttons
 * and its message text. The inflate variants end in bind, which checks each child and reports the
 * first one it cannot find by resource name. The buttons' listeners and the message text are set
 * by whoever holds this binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.streaks_dialog (pinned at 0x7f0e0253, the number app.resources.ids.LayoutIds holds): the streaks dialog's message and two buttons (StreaksDialog).
 */
public final class StreaksDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final TextView streakMessage;

  private StreaksDialogBinding(@NonNull LinearLayout rootView, @NonNull Button continueButton, @NonNull Button dismissButton, @NonNull TextView streakMessage) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.dismissButton = dismissButton;
    this.streakMessage = streakMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreaksDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are left unresolved, which suits a dialog that
    // sets its own content view.
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added by hand afterwards, so a null parent together with
   * attachToParent true would fail on addView.
   */
  @NonNull
  public static StreaksDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.streaks_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreaksDialogBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks is continue_button, dismiss_button, then streak_message. The id of the
    // last lookup tried is what the error reports.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.streak_message;
      TextView streakMessage = ViewBindings.findChildViewById(rootView, id);
      if (streakMessage == null) {
        break missingId;
      }

      // Reached only with all three children present, and the root must be a LinearLayout.
      return new StreaksDialogBinding((LinearLayout) rootView, continueButton, dismissButton, streakMessage);
    }
    // For example, a layout without the dismiss button fails here with
    // "<package>:id/dismiss_button" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
