/*
 * Holds direct references to the views of one subscription plan card, so callers can fill its
 * period, title, description, discount and price texts and reach the card, content and badge
 * containers without searching the tree again. Only bind creates it, from a root that must be a
 * FrameLayout, and getRoot hands back that same root.
 */
package com.free.vpn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.free.vpn.R;

/**
 * Binding for R.layout.i_subscription_plan_card, one plan of the subscription screen.
 */
public final class SubscriptionPlanCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View card;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final LinearLayout productDetails;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout badge;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView priceText;

  /**
   * Each field is found once here by findViewById in the root's tree; an id the layout lacks
   * leaves that field null, as nothing checks the results.
   */
  private SubscriptionPlanCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.card = rootView.findViewById(R.id.i_plan_card);
    this.contentLayout = rootView.findViewById(R.id.i_plan_content);
    this.periodText = rootView.findViewById(R.id.i_plan_period);
    this.productDetails = rootView.findViewById(R.id.weeklyProductDetails);
    this.titleText = rootView.findViewById(R.id.i_plan_title);
    this.descriptionText = rootView.findViewById(R.id.i_plan_description);
    this.badge = rootView.findViewById(R.id.i_plan_badge);
    this.discountText = rootView.findViewById(R.id.i_plan_discount);
    this.priceText = rootView.findViewById(R.id.i_plan_price);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPlanCardBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the given root is not a FrameLayout.
    return new SubscriptionPlanCardBinding((FrameLayout) rootView);
  }
}
