/*
 * Gives typed access to the browser screen's views: the FrameLayout root, the content column, the
 * window pager, the overlay and the window list's fragment container. Both inflate paths end in
 * bind. bind checks each required child in turn and fails with the resource name of the first one
 * it cannot find, so a maintainer who renames an id in the layout sees which view broke.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.free.vpn.R;

/**
 * Binding for R.layout.browser_activity_browser: the browser's content with its window pager, the overlay and the window list container (BrowserActivity).
 */
public final class BrowserActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final View overlay;

  @NonNull
  public final FragmentContainerView windowListContainer;

  private BrowserActivityBrowserBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull ViewPager2 pager, @NonNull View overlay, @NonNull FragmentContainerView windowListContainer) {
    this.rootView = rootView;
    this.content = content;
    this.pager = pager;
    this.overlay = overlay;
    this.windowListContainer = windowListContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes go unused, and the caller attaches getRoot()
   * itself.
   */
  @NonNull
  public static BrowserActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated unattached and then added by hand. So parent must be non-null when
   * attachToParent is true, and when a parent is given it only supplies the layout params.
   */
  @NonNull
  public static BrowserActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browser_activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block exits early on the first view it cannot find. id is set before each lookup,
   * so it still holds that view's id after the break.
   */
  @NonNull
  public static BrowserActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.window_list_container;
      // Looked up last; if the pager exists but this does not, the error names
      // window_list_container.
      FragmentContainerView windowListContainer = ViewBindings.findChildViewById(rootView, id);
      if (windowListContainer == null) {
        break missingId;
      }

      // Reached only when all four children were found. The root itself must be a FrameLayout.
      return new BrowserActivityBrowserBinding((FrameLayout) rootView, content, pager, overlay, windowListContainer);
    }
    // getResourceName gives "package:id/name", for example "<package>:id/pager" when the pager is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
