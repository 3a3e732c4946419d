/*
 * Binds the subscription screen: a FrameLayout root with back and close images, three plan cards
 * each wrapped in SubscriptionPlanCardBinding, an action Button, and restore and terms TextViews.
 * There is no bind method here. inflate builds the tree and the constructor resolves every child
 * itself.
 */
package com.free.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.free.vpn.R;

/**
 * Binding for R.layout.new_subscription_layout, the subscription screen.
 */
public final class NewSubscriptionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final SubscriptionPlanCardBinding yearlyPlan;

  @NonNull
  public final SubscriptionPlanCardBinding monthlyPlan;

  @NonNull
  public final SubscriptionPlanCardBinding weeklyPlan;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView restoreButton;

  @NonNull
  public final TextView termsText;

  /**
   * Children are fetched in field order with plain findViewById calls on the root, without the
   * labeled block and missing-id message used by bind in the other bindings.
   */
  private NewSubscriptionLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The target type comes from the field, so a view under R.id.i_subscription_back that is not
    // an ImageView throws a ClassCastException here.
    this.backButton = rootView.findViewById(R.id.i_subscription_back);
    this.closeButton = rootView.findViewById(R.id.i_subscription_close);
    // Each card gets its own nested binding of the same class, so all three card views must have
    // the layout that SubscriptionPlanCardBinding.bind reads.
    this.yearlyPlan = SubscriptionPlanCardBinding.bind(rootView.findViewById(R.id.i_yearly_plan));
    this.monthlyPlan = SubscriptionPlanCardBinding.bind(rootView.findViewById(R.id.i_monthly_plan));
    this.weeklyPlan = SubscriptionPlanCardBinding.bind(rootView.findViewById(R.id.i_weekly_plan));
    this.actionButton = rootView.findViewById(R.id.i_subscription_action);
    this.restoreButton = rootView.findViewById(R.id.i_subscription_restore);
    this.termsText = rootView.findViewById(R.id.i_subscription_terms);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSubscriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewSubscriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and the root is attached below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.new_subscription_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The constructor is called directly, and its cast requires the inflated root to be a
    // FrameLayout.
    return new NewSubscriptionLayoutBinding((FrameLayout) root);
  }
}
