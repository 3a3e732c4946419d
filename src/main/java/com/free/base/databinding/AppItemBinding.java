/*
 * Gives typed access to one app row: an icon ImageView, a label TextView and a SwitchCompat on a
 * ConstraintLayout root. Instances come either from inflate or from bind on a row that is already
 * inflated. bind looks up the three children in order and throws when one is missing.
 */
package com.free.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.app_item.
 */
public final class AppItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final SwitchCompat toggle;

  private AppItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView label, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to generate layout parameters from, so the root's
    // own layout_ attributes from the XML are not applied until the row is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that on a break it names the view that was not found.
    // For example, it holds R.id.label when the icon exists but the label does not, and the toggle
    // is then never searched.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout or a subclass of it; any other
      // root type throws a ClassCastException.
      return new AppItemBinding((ConstraintLayout) rootView, icon, label, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
