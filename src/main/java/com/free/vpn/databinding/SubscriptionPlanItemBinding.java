/*
 * Wraps one inflated plan item so callers get its eight views (card, content layout, badge and
 * five texts) as fields without searching the tree. Callers either inflate the layout through an
 * inflate method, which ends in bind, or pass an existing root to bind. bind checks that each
 * required child exists before the private constructor stores them, and getRoot returns the
 * LinearLayout root.
 */
package com.free.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.subscription_plan_item: one plan card of the subscription screen (title, description, period, price, discount, badge).
 */
public final class SubscriptionPlanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout card;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView discountText;

  private SubscriptionPlanItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout card, @NonNull ConstraintLayout contentLayout, @NonNull TextView badge, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView periodText, @NonNull TextView priceText, @NonNull TextView discountText) {
    this.rootView = rootView;
    this.card = card;
    this.contentLayout = contentLayout;
    this.badge = badge;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.periodText = periodText;
    this.priceText = priceText;
    this.discountText = discountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout params from a container; the caller
    // attaches it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type while returning the layout's own root; the view is added afterwards only when
    // attachToParent is true, so bind always receives that root.
    View root = inflater.inflate(R.layout.subscription_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPlanItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the
    // first view not found; the checks run in field order, card first.
    missingId: {
      id = R.id.card;
      FrameLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.period_text;
      TextView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SubscriptionPlanItemBinding((LinearLayout) rootView, card, contentLayout, badge, titleText, descriptionText, periodText, priceText, discountText);
    }
    // Turns the missing id into its resource name: a layout lacking title_text fails with a
    // message ending in id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
