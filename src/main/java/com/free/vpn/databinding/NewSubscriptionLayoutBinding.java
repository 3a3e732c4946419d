package com.free.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.new_subscription_layout: the subscription screen with its three plan cards (SubscriptionActivity).
 */
public final class NewSubscriptionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SubscriptionPlanItemBinding yearlyPlan;

  @NonNull
  public final SubscriptionPlanItemBinding monthlyPlan;

  @NonNull
  public final SubscriptionPlanItemBinding weeklyPlan;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView restoreButton;

  @NonNull
  public final TextView termsText;

  private NewSubscriptionLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView backButton, @NonNull SubscriptionPlanItemBinding yearlyPlan, @NonNull SubscriptionPlanItemBinding monthlyPlan, @NonNull SubscriptionPlanItemBinding weeklyPlan, @NonNull Button actionButton, @NonNull TextView restoreButton, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.yearlyPlan = yearlyPlan;
    this.monthlyPlan = monthlyPlan;
    this.weeklyPlan = weeklyPlan;
    this.actionButton = actionButton;
    this.restoreButton = restoreButton;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSubscriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewSubscriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_subscription_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSubscriptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.yearly_plan;
      View yearlyPlanView = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPlanView == null) {
        break missingId;
      }
      SubscriptionPlanItemBinding yearlyPlan = SubscriptionPlanItemBinding.bind(yearlyPlanView);

      id = R.id.monthly_plan;
      View monthlyPlanView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPlanView == null) {
        break missingId;
      }
      SubscriptionPlanItemBinding monthlyPlan = SubscriptionPlanItemBinding.bind(monthlyPlanView);

      id = R.id.weekly_plan;
      View weeklyPlanView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyPlanView == null) {
        break missingId;
      }
      SubscriptionPlanItemBinding weeklyPlan = SubscriptionPlanItemBinding.bind(weeklyPlanView);

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      TextView restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      return new NewSubscriptionLayoutBinding((LinearLayout) rootView, closeButton, backButton, yearlyPlan, monthlyPlan, weeklyPlan, actionButton, restoreButton, termsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
