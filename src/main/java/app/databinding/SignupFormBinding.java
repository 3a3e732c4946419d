/*
 * Binds the signup_form layout, an email field and two buttons, to typed fields. Both inflate
 * overloads end in bind, which checks email_input, continue_button and maybe_later_button in that
 * order and throws a NullPointerException naming the first one absent. bind casts the root itself
 * to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.signup_form.
 */
public final class SignupFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button maybeLaterButton;

  private SignupFormBinding(@NonNull LinearLayout rootView, @NonNull EditText emailInput, @NonNull Button continueButton, @NonNull Button maybeLaterButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.continueButton = continueButton;
    this.maybeLaterButton = maybeLaterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like the three-argument overload with no parent, so the root gets no layout params
    // from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signup_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupFormBinding bind(@NonNull View rootView) {
    int id;
    // If all three lookups succeed, the return leaves the block. Any break skips to the throw with
    // id still holding the view that was not found, for example maybe_later_button when only it is
    // absent.
    missingId: {
      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.maybe_later_button;
      Button maybeLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (maybeLaterButton == null) {
        break missingId;
      }

      return new SignupFormBinding((LinearLayout) rootView, emailInput, continueButton, maybeLaterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
