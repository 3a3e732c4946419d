/*
 * Wraps an inflated action-button layout in one object: a ConstraintLayout root holding two image
 * views, a MaterialButton and two text views, each exposed as a public final field. The inflate
 * methods build the view tree and hand its root to bind. bind finds every child by id and either
 * builds the binding or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ActionButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView subtitleText;

  private ActionButtonBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView leadingIcon, @NonNull MaterialButton actionButton,
      @NonNull ImageView trailingIcon, @NonNull TextView captionText,
      @NonNull TextView subtitleText) {
    this.rootLayout = rootLayout;
    this.leadingIcon = leadingIcon;
    this.actionButton = actionButton;
    this.trailingIcon = trailingIcon;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The parent is passed with attachToRoot false, so it only supplies layout params and the call
   * returns the inflated root; the root is then added by hand when asked. parent must be non-null
   * here; inflateAndAttach covers hosts without one.
   */
  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** As {@link #inflate}, for a host that may give no parent (a dialog fragment's view). */
  @NonNull
  public static ActionButtonBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_button, parent, false);
    // A null parent leaves the view detached even when attachToParent is true, so the caller must
    // place getRoot() itself.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    missingId: {
      id = R.id.left_icon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast then requires the root itself to be
      // a ConstraintLayout, otherwise a ClassCastException escapes instead of the missing-view
      // error.
      return new ActionButtonBinding((ConstraintLayout) rootView, leadingIcon, actionButton,
          trailingIcon, captionText, subtitleText);
    }
    // Example: if left_icon is found but action_button is not, id still holds R.id.action_button
    // here. The message then ends with a name of the form package:id/action_button, and right_icon
    // and later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
