/*
 * Holds typed references into the app-list screen: a Toolbar, a SwitchCompat, a RecyclerView and a
 * ProgressBar under a ConstraintLayout root. inflate builds the tree and delegates to bind. bind
 * resolves the four children in a fixed order and either returns a fully populated binding or
 * throws naming the first id it could not find.
 */
package com.free.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.activity_manager_apps.
 */
public final class ActivityManagerAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchCompat splitTunnelSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * This constructor is private and is reached only from bind after every lookup returned
   * non-null, so all four public fields are set for the binding's whole life.
   */
  private ActivityManagerAppsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull SwitchCompat splitTunnelSwitch, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.splitTunnelSwitch = splitTunnelSwitch;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagerAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManagerAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, which always gets false. The root is added to
    // parent afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_manager_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManagerAppsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order toolbar, switch, list, progress bar. If the switch and the list are
    // both absent, id holds R.id.split_tunnel_switch at the break, only that name is reported, and
    // the list is never searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.split_tunnel_switch;
      SwitchCompat splitTunnelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (splitTunnelSwitch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivityManagerAppsBinding((ConstraintLayout) rootView, toolbar, splitTunnelSwitch, recyclerView, loadingView);
    }
    // getResourceName turns the int id back into its full package:type/entry name, for example one
    // ending in id/toolbar, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
