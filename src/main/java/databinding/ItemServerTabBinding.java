/*
 * Gives typed access to one server-list tab view: its LinearLayout root, icon and title. Tabs are
 * built by inflating it or by binding an already inflated view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res2.R;

/**
 * Binding of R.layout.item_server_tab: a server-list tab's title and icon.
 */
public final class ItemServerTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemServerTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the tab's root layout attributes are not applied until the caller
   * adds the view somewhere.
   */
  @NonNull
  public static ItemServerTabBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_server_tab, null, false));
  }

  /**
   * rootView must be the LinearLayout root holding ivIcon and tvTitle. The lookups are not checked
   * for presence.
   */
  @NonNull
  public static ItemServerTabBinding bind(@NonNull View rootView) {
    return new ItemServerTabBinding((LinearLayout) rootView, rootView.findViewById(R.id.ivIcon),
        rootView.findViewById(R.id.tvTitle));
  }
}
