/*
 * Binds the button_view layout to typed fields. inflate builds the view tree and passes it to
 * bind, which looks up close_button and rating_bar under the root and fails with the missing
 * view's resource name if either is absent. The private constructor sets the fields once, so a
 * binding exists only when both views were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.button_view.
 */
public final class RateUsOnHomeScreenDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RatingBar ratingBar;

  private RateUsOnHomeScreenDialogBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsOnHomeScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsOnHomeScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent still supplies layout params; the
    // view is added by hand only when attachToParent is set.
    View root = inflater.inflate(R.layout.button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsOnHomeScreenDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the first missing view. For
    // example, a missing rating_bar puts its resource name in the message.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      return new RateUsOnHomeScreenDialogBinding((LinearLayout) rootView, closeButton, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
