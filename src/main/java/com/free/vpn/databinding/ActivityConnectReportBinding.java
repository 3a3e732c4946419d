/*
 * Wraps the connect report layout: a FrameLayout root and one FrameLayout child under
 * R.id.content_container. inflate builds the tree, and bind either returns the binding or throws
 * naming the missing id.
 */
package com.free.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.activity_connect_report.
 */
public final class ActivityConnectReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Only bind calls this constructor, after its single lookup succeeded, so contentContainer is
   * never null here.
   */
  private ActivityConnectReportBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater always gets false, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connect_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectReportBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labeled block either returns at once or breaks with id still
    // R.id.content_container, which the message then names.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Both the root and the child must be FrameLayouts; the root cast and the typed local each
      // throw a ClassCastException otherwise.
      return new ActivityConnectReportBinding((FrameLayout) rootView, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
