/*
 * Gives typed access to the updated privacy policy dialog's LinearLayout root, message text and
 * agree button. There is no inflate method, so the dialog inflates privacy_policy_updated_dialog
 * itself and passes the root to bind.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.R;

/**
 * Binding of R.layout.privacy_policy_updated_dialog: the message and the agree button.
 */
public final class PrivacyPolicyUpdatedDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button agreeButton;

  private PrivacyPolicyUpdatedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageText, @NonNull Button agreeButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.agreeButton = agreeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The message text is checked before the agree button. If both are absent, the error names
   * messageText.
   */
  @NonNull
  public static PrivacyPolicyUpdatedDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    missingId: {
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      // Both children were found. The root must also be a LinearLayout, or this cast throws a
      // ClassCastException.
      return new PrivacyPolicyUpdatedDialogBinding((LinearLayout) rootView, messageText,
          agreeButton);
    }
    // Turns the remembered id into "package:id/name" form, for example "<package>:id/agreeButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
