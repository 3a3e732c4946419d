/*
 * Binds a screen whose FrameLayout root holds a fragment container, an included toolbar, a
 * progress bar, a title, a TabLayout and a ViewPager2, exposing each as a public field. inflate
 * creates the tree from R.layout.tabbed_pager and passes it to bind. bind finds each child by id
 * in order and throws naming the first absent one. For the included bar it stores a nested
 * ToolbarBinding built from the found view instead of the view itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds a nested binding built from the view under id included_bar, not that view.
   */
  @NonNull
  public final ToolbarBinding includedBar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private TabbedPagerBinding(@NonNull FrameLayout rootLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ToolbarBinding includedBar,
      @NonNull RelativeLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.fragmentContainer = fragmentContainer;
    this.includedBar = includedBar;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.tabLayout = tabLayout;
    this.bottomLayout = bottomLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root instead of the parent;
    // attachment, when asked, is then done by addView.
    View root = inflater.inflate(R.layout.tabbed_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.included_bar;
      // Fetched as a plain View because only ToolbarBinding.bind consumes it; this null check
      // reports included_bar itself before the nested bind runs.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Anything ToolbarBinding.bind throws is not caught here and leaves this method directly. It
      // bypasses the missing-id message below, and the remaining lookups do not run.
      ToolbarBinding binding_includedBar = ToolbarBinding.bind(includedBar);

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when every lookup, including the nested bind, has completed; the root must
      // also be a FrameLayout for this cast.
      return new TabbedPagerBinding((FrameLayout) rootView, fragmentContainer, binding_includedBar,
          contentLayout, progressBar, titleText, tabLayout, bottomLayout, viewPager);
    }
    // For example, with the container and bar found but content_layout absent, id holds
    // R.id.content_layout and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
