/*
 * Gives typed access to the splash fragment's container, logo, app name and animated view. inflate
 * builds the layout and hands its root to bind, which finds the four children in turn under the
 * root. Only when all four are found does bind build the binding; otherwise it throws, naming the
 * first id it could not find.
 */
package com.quarato.feature.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarato.feature.splash.R;

/**
 * Binding for R.layout.splash_fragment.
 */
public final class SplashFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView appName;

  @NonNull
  public final View animatedView;

  /**
   * Only bind calls this, with all four views found, so no field is null.
   */
  private SplashFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView logo, @NonNull TextView appName, @NonNull View animatedView) {
    this.rootView = rootView;
    this.container = container;
    this.logo = logo;
    this.appName = appName;
    this.animatedView = animatedView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id naming that view, skipping the return. For
    // example, with logo absent, container was found and R.id.logo is reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.animatedView;
      // Looked up as a plain View, so any view class under R.id.animatedView is accepted.
      View animatedView = ViewBindings.findChildViewById(rootView, id);
      if (animatedView == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout throws ClassCastException
      // instead of the missing-view error.
      return new SplashFragmentBinding((FrameLayout) rootView, container, logo, appName,
          animatedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
