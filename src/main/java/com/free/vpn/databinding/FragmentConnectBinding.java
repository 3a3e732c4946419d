/*
 * Binds the connect screen: a ScrollView root with a status TextView, a ConnectButton, a
 * RecyclerView and a nested location row. bind is the only entry point. It resolves the children
 * in order and wraps the location view in a ConnectLocationBinding before looking for the list. A
 * missing id at either level ends in an exception naming that id.
 */
package com.free.vpn.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;
import com.free.vpn.view.ConnectButton;

/**
 * Binding for R.layout.fragment_connect (the connect screen).
 */
public final class FragmentConnectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView status;

  @NonNull
  public final ConnectButton connectButton;

  /**
   * This field holds a nested binding rather than a view; the row's root view is reached through
   * location.getRoot().
   */
  @NonNull
  public final ConnectLocationBinding location;

  @NonNull
  public final RecyclerView recycler;

  private FragmentConnectBinding(@NonNull ScrollView rootView, @NonNull TextView status,
      @NonNull ConnectButton connectButton, @NonNull ConnectLocationBinding location,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.status = status;
    this.connectButton = connectButton;
    this.location = location;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      id = R.id.connect_button;
      ConnectButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }
      id = R.id.location;
      // The view is kept as a plain View here because its type is checked by
      // ConnectLocationBinding.bind, whose cast requires a LinearLayout.
      View location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }
      // The nested bind runs before the recycler lookup. A row lacking R.id.logo throws from
      // inside ConnectLocationBinding with logo's name, that exception is not caught here, and the
      // recycler is never searched.
      ConnectLocationBinding locationBinding = ConnectLocationBinding.bind(location);
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      // The cast requires the screen root to be a ScrollView or a subclass of it.
      return new FragmentConnectBinding((ScrollView) rootView, status, connectButton, locationBinding, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
