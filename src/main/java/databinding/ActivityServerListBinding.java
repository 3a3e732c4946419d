/*
 * Gives typed access to the server list screen's views: the LinearLayout root, the included
 * toolbar's own binding, the tabs and the pager. Call inflate, or bind on an inflated view, before
 * using the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res2.R;

/**
 * Binding of R.layout.activity_server_list: the toolbar, the tabs and their pager.
 */
public final class ActivityServerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityServerListBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against a container,
   * and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_server_list, null, false));
  }

  /**
   * The view must be the layout's LinearLayout root, otherwise the cast throws. The toolbarLayout,
   * tabLayout and viewPager children are looked up with findViewById and are not checked for
   * presence.
   */
  @NonNull
  public static ActivityServerListBinding bind(@NonNull View rootView) {
    return new ActivityServerListBinding((LinearLayout) rootView,
        ToolbarLayoutBinding.bind(rootView.findViewById(R.id.toolbarLayout)),
        rootView.findViewById(R.id.tabLayout), rootView.findViewById(R.id.viewPager));
  }
}
