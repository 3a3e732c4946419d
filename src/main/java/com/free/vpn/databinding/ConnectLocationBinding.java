/*
 * Wraps an already inflated location row: a LinearLayout root holding an inner LinearLayout, an
 * ImageView and a TextView. It offers only bind, so the tree must come from elsewhere, as
 * FragmentConnectBinding does with the view under R.id.location. bind resolves the three children
 * in order and throws naming the first id it cannot find.
 */
package com.free.vpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.connect_location (the connect screen's location row).
 */
public final class ConnectLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fastestLocation;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView statusText;

  private ConnectLocationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fastestLocation,
      @NonNull ImageView logo, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.fastestLocation = fastestLocation;
    this.logo = logo;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectLocationBinding bind(@NonNull View rootView) {
    int id;
    // Searches run inside rootView's subtree only, so ids such as R.id.status_text resolve within
    // this row even if the enclosing screen uses the same id elsewhere.
    missingId: {
      id = R.id.fastest_location;
      LinearLayout fastestLocation = ViewBindings.findChildViewById(rootView, id);
      if (fastestLocation == null) {
        break missingId;
      }
      // id is updated before each search, so if fastest_location exists but logo does not, the
      // exception names logo and status_text is never searched.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      // rootView itself must be a LinearLayout. When this is reached from FragmentConnectBinding,
      // the view under R.id.location must therefore be one too.
      return new ConnectLocationBinding((LinearLayout) rootView, fastestLocation, logo, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
