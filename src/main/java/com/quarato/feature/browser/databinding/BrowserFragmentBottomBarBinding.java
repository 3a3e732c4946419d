/*
 * Wraps the browser's inflated bottom bar so callers get its eight buttons as fields without
 * searching the tree. The inflate methods end in bind, and bind can also take an existing root.
 * bind looks up each required button in order, and only when all are found does the private
 * constructor store them; otherwise it throws naming the first missing id. getRoot returns the
 * LinearLayout root.
 */
package com.quarato.feature.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;
import com.quarato.feature.browser.presentation.bottombar.WindowsCountButton;

/**
 * Binding for R.layout.browser_fragment_bottom_bar: the browser's bottom bar (back, forward, refresh, new tab, tab, windows, bookmark, menu; BottomBarFragment).
 */
public final class BrowserFragmentBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton newTabButton;

  @NonNull
  public final ImageButton tabButton;

  /**
   * Declared as the custom WindowsCountButton, so the view at windows_button must be of that
   * class.
   */
  @NonNull
  public final WindowsCountButton windowsButton;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final ImageButton menuButton;

  private BrowserFragmentBottomBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull ImageButton forwardButton, @NonNull ImageButton refreshButton, @NonNull ImageButton newTabButton, @NonNull ImageButton tabButton, @NonNull WindowsCountButton windowsButton, @NonNull ImageButton bookmarkButton, @NonNull ImageButton menuButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.forwardButton = forwardButton;
    this.refreshButton = refreshButton;
    this.newTabButton = newTabButton;
    this.tabButton = tabButton;
    this.windowsButton = windowsButton;
    this.bookmarkButton = bookmarkButton;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserFragmentBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout params from a container; the caller
    // attaches it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserFragmentBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false builds layout params for the parent's type while
    // returning the layout's own root; the view is added only when attachToParent is true, so bind
    // always gets that root.
    View root = inflater.inflate(R.layout.browser_fragment_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserFragmentBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id holding the
    // first button not found, checked in order from back_button to menu_button.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.new_tab_button;
      ImageButton newTabButton = ViewBindings.findChildViewById(rootView, id);
      if (newTabButton == null) {
        break missingId;
      }

      id = R.id.tab_button;
      ImageButton tabButton = ViewBindings.findChildViewById(rootView, id);
      if (tabButton == null) {
        break missingId;
      }

      id = R.id.windows_button;
      // findChildViewById is generic, so a view of another class at windows_button passes no null
      // check here but fails with ClassCastException on this assignment.
      WindowsCountButton windowsButton = ViewBindings.findChildViewById(rootView, id);
      if (windowsButton == null) {
        break missingId;
      }

      id = R.id.bookmark_button;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // Reached only when all eight buttons were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new BrowserFragmentBottomBarBinding((LinearLayout) rootView, backButton, forwardButton, refreshButton, newTabButton, tabButton, windowsButton, bookmarkButton, menuButton);
    }
    // Turns the missing id into its resource name, so a layout lacking refresh_button fails with a
    // message ending in id/refresh_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
