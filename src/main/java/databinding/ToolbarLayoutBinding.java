/*
 * Gives typed access to the shared toolbar layout: the Toolbar, which is also its root, and the
 * title text inside it. Screen bindings create it from the view of their include.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.res2.R;

/**
 * Binding of R.layout.s_toolbar_layout (included as toolbarLayout): the toolbar and its title.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ToolbarLayoutBinding(@NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  /**
   * The root is the Toolbar itself, since the layout has no wrapping container.
   */
  @Override
  @NonNull
  public Toolbar getRoot() {
    return toolbar;
  }

  /**
   * rootView must be the Toolbar, or the cast throws. tvTitle is found under it without a presence
   * check.
   */
  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    return new ToolbarLayoutBinding((Toolbar) rootView, rootView.findViewById(R.id.tvTitle));
  }
}
