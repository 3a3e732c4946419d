/*
 * Wraps the full-screen native ad layout and holds typed references to its FrameLayout root, the
 * background view and the Google Mobile Ads NativeAdView. inflate builds the view tree and passes
 * it to bind. bind can also be called directly on a tree that already exists. It looks up both
 * children in a fixed order and either returns a binding with every field set or throws naming the
 * first id it could not find.
 */
package com.free.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding for R.layout.ad_full_native_container_layout: the full-screen native ad's background and ad view (AdMobNativeFullScreenAdActivity).
 */
public final class AdFullNativeContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final NativeAdView adContainer;

  private AdFullNativeContainerLayoutBinding(@NonNull FrameLayout rootView, @NonNull View background, @NonNull NativeAdView adContainer) {
    this.rootView = rootView;
    this.background = background;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFullNativeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFullNativeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and parent only supplies layout parameters. Attaching
    // is done by hand below, so parent must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ad_full_native_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdFullNativeContainerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the view that failed. For example,
    // with background present but ad_container absent, the exception names the ad_container
    // resource.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.ad_container;
      NativeAdView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout or a subclass of it.
      return new AdFullNativeContainerLayoutBinding((FrameLayout) rootView, background, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
