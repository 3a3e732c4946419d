/*
 * Binds the connect-failed layout to its change-server and close buttons: inflate builds the view
 * tree and hands its root to bind, which finds both buttons by id or throws, naming the first one
 * absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.activity_connect_failed.
 */
public final class ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeServerButton;

  @NonNull
  public final Button closeButton;

  private ActivityBinding(@NonNull LinearLayout rootView, @NonNull Button changeServerButton, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.changeServerButton = changeServerButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand only when asked, so inflate(inflater) leaves it
    // unattached; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_connect_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so falling out of this block reports the missing
    // button's resource name, for example connect_failed_close when only the change-server button
    // is present.
    missingId: {
      id = R.id.connect_failed_change_server;
      Button changeServerButton = ViewBindings.findChildViewById(rootView, id);
      if (changeServerButton == null) {
        break missingId;
      }

      id = R.id.connect_failed_close;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new ActivityBinding((LinearLayout) rootView, changeServerButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
