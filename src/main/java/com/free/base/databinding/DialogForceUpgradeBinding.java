/*
 * Gives the upgrade dialog typed access to its LinearLayout root and nine child views held in
 * single-letter fields. It builds the layout from com.free.base.R. inflate hands the new tree to
 * bind, which resolves the children in a fixed order. bind either returns a binding with every
 * field set or throws a NullPointerException naming the first absent id.
 */
package com.free.base.databinding;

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

import com.free.base.R;

/**
 * Binding for R.layout.dialog_force_upgrade. The short field names are the ones the dialog uses:
 * b/i/f/d are the new-features block (layout, title, description, button), h/m/j/e the
 * force-upgrade block (layout, title, message, button), c the dismiss button.
 */
public final class DialogForceUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final Button c;

  @NonNull
  public final Button d;

  @NonNull
  public final Button e;

  @NonNull
  public final TextView f;

  @NonNull
  public final LinearLayout h;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView j;

  @NonNull
  public final TextView m;

  /**
   * Parameters follow the field letters, not the lookup order in bind. A new view must be added at
   * matching positions in the field list, this signature, the assignments and the call at the end
   * of bind.
   */
  private DialogForceUpgradeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout b,
      @NonNull Button c, @NonNull Button d, @NonNull Button e, @NonNull TextView f,
      @NonNull LinearLayout h, @NonNull TextView i, @NonNull TextView j, @NonNull TextView m) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.h = h;
    this.i = i;
    this.j = j;
    this.m = m;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForceUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_force_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForceUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is new_features_layout, dismiss_button, new_features_button,
    // force_upgrade_button, new_features_description, force_upgrade_layout, new_features_title,
    // force_upgrade_message, then force_upgrade_title. This order decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.new_features_layout;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      Button c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.new_features_button;
      Button d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.force_upgrade_button;
      // Button is a TextView subclass, so the TextView-typed locals would accept a Button. These
      // Button-typed locals reject a plain TextView with a ClassCastException.
      Button e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.new_features_description;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.force_upgrade_layout;
      LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.new_features_title;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.force_upgrade_message;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.force_upgrade_title;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      // Arguments are matched by position only, so two of the same type, such as c and d (both
      // Button), can be swapped without a compile error.
      return new DialogForceUpgradeBinding((LinearLayout) rootView, b, c, d, e, f, h, i, j, m);
    }
    // The message carries the full resource name, for example one ending in id/dismiss_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
