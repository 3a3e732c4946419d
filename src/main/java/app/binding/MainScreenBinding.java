/*
 * Binds the main screen layout, a LinearLayout root, to its ConnectButton, an inner LinearLayout,
 * a RecyclerView list, a title text and a stats panel. bind finds the five children by id in a
 * fixed order. The stats panel view is then passed to CardRowBinding.bind, so that row's own icons
 * and texts must also be present. The first id that cannot be found becomes the message of a
 * NullPointerException. No inflate method is defined, so callers bind a view tree they already
 * hold.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.free.vpn.view.ConnectButton;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConnectButton connectButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView serverList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardRowBinding statsPanel;

  private MainScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ConnectButton connectButton, @NonNull LinearLayout container,
      @NonNull RecyclerView serverList, @NonNull TextView titleText,
      @NonNull CardRowBinding statsPanel) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.container = container;
    this.serverList = serverList;
    this.titleText = titleText;
    this.statsPanel = statsPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Every child is required; the id of the first missing one is reported.
    int id;
    missingId: {
      id = 2131427763;
      // The lookup result is assigned as ConnectButton, so the view with this id must be of that
      // class or the assignment throws ClassCastException.
      ConnectButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = 2131427764;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131427767;
      RecyclerView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      id = 2131429107;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131429258;
      View statsPanel = ViewBindings.findChildViewById(rootView, id);
      if (statsPanel == null) {
        break missingId;
      }
      // CardRowBinding.bind casts the stats panel view to LinearLayout and checks its own
      // children, throwing with the inner id if one is missing.
      CardRowBinding binding_statsPanel = CardRowBinding.bind(statsPanel);

      return new MainScreenBinding((LinearLayout) rootView, connectButton, container, serverList,
          titleText, binding_statsPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
