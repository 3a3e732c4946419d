/*
 * Gives the account screen typed access to twenty-five child views of mixed widget types under a
 * LinearLayout root. The children cover update buttons, ConstraintLayout sections, CardView
 * banners, image views, LinearLayout containers, a spacer and many TextViews. inflate builds the
 * tree and passes it to bind. bind looks up each child in the same order the fields are declared
 * and either returns a binding with all of them set or throws a NullPointerException naming the
 * first id not found.
 */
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.free.vpn.R;

/**
 * Binding for R.layout.activity_multiplatform_account: the account screen's user info, premium and sign-in rows, banners and footer (AccountActivity).
 */
public final class ActivityMultiplatformAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both update buttons are looked up separately and both are required, so a layout holding only
   * one of them fails bind.
   */
  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final Button btnUpdateYellow;

  /**
   * The three ConstraintLayout fields must be exactly that class or a subclass. A different layout
   * container under cl_footer, cl_user_info or cl_user_info_subs passes the id search but throws a
   * ClassCastException at the typed assignment.
   */
  @NonNull
  public final ConstraintLayout clFooter;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ConstraintLayout clUserInfoSubs;

  /**
   * This is the androidx CardView. A plain FrameLayout under R.id.cv_bottom_banner would be found
   * by id but rejected by the typed assignment.
   */
  @NonNull
  public final CardView cvBottomBanner;

  @NonNull
  public final CardView cvMpfBanner;

  @NonNull
  public final ImageView ivPremiumUserIcon;

  @NonNull
  public final ImageView ivUserInfoIcon;

  @NonNull
  public final LinearLayout llAgreements;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout lnrPremium;

  /**
   * The field is typed as LinearLayout, so whatever sits under R.id.lv_items must be a
   * LinearLayout or a subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayout lvItems;

  @NonNull
  public final TextView tvCancelledPlanDescription;

  @NonNull
  public final TextView tvGetPremium;

  @NonNull
  public final TextView tvPlanCancelled;

  @NonNull
  public final TextView tvPremiumEmail;

  @NonNull
  public final TextView tvPremiumPlan;

  @NonNull
  public final TextView tvResubscribe;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final TextView tvSignOut;

  @NonNull
  public final TextView tvSignUp;

  /**
   * The field is typed as plain View, so any widget under R.id.spacer1 satisfies bind; only its
   * presence is checked.
   */
  @NonNull
  public final View spacer1;

  /**
   * The field is held as a TextView. Callers get only TextView methods through it, and any
   * TextView subclass under R.id.top_app_bar is accepted.
   */
  @NonNull
  public final TextView topAppBar;

  /**
   * This view is last in both declaration and lookup order, so it is searched only after all
   * twenty-four earlier views were found. If it alone is missing, the message names
   * iv_header_user_info.
   */
  @NonNull
  public final ImageView ivHeaderUserInfo;

  /**
   * The twenty-five view parameters are in declaration order, and the call at the end of bind
   * passes them by position. Adding or reordering a view needs matching edits to the fields, this
   * signature, the assignments and that call.
   */
  private ActivityMultiplatformAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate, @NonNull Button btnUpdateYellow, @NonNull ConstraintLayout clFooter, @NonNull ConstraintLayout clUserInfo, @NonNull ConstraintLayout clUserInfoSubs, @NonNull CardView cvBottomBanner, @NonNull CardView cvMpfBanner, @NonNull ImageView ivPremiumUserIcon, @NonNull ImageView ivUserInfoIcon, @NonNull LinearLayout llAgreements, @NonNull LinearLayout llUpdate, @NonNull LinearLayout lnrPremium, @NonNull LinearLayout lvItems, @NonNull TextView tvCancelledPlanDescription, @NonNull TextView tvGetPremium, @NonNull TextView tvPlanCancelled, @NonNull TextView tvPremiumEmail, @NonNull TextView tvPremiumPlan, @NonNull TextView tvResubscribe, @NonNull TextView tvSignIn, @NonNull TextView tvSignOut, @NonNull TextView tvSignUp, @NonNull View spacer1, @NonNull TextView topAppBar, @NonNull ImageView ivHeaderUserInfo) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.btnUpdateYellow = btnUpdateYellow;
    this.clFooter = clFooter;
    this.clUserInfo = clUserInfo;
    this.clUserInfoSubs = clUserInfoSubs;
    this.cvBottomBanner = cvBottomBanner;
    this.cvMpfBanner = cvMpfBanner;
    this.ivPremiumUserIcon = ivPremiumUserIcon;
    this.ivUserInfoIcon = ivUserInfoIcon;
    this.llAgreements = llAgreements;
    this.llUpdate = llUpdate;
    this.lnrPremium = lnrPremium;
    this.lvItems = lvItems;
    this.tvCancelledPlanDescription = tvCancelledPlanDescription;
    this.tvGetPremium = tvGetPremium;
    this.tvPlanCancelled = tvPlanCancelled;
    this.tvPremiumEmail = tvPremiumEmail;
    this.tvPremiumPlan = tvPremiumPlan;
    this.tvResubscribe = tvResubscribe;
    this.tvSignIn = tvSignIn;
    this.tvSignOut = tvSignOut;
    this.tvSignUp = tvSignUp;
    this.spacer1 = spacer1;
    this.topAppBar = topAppBar;
    this.ivHeaderUserInfo = ivHeaderUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiplatformAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiplatformAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multiplatform_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiplatformAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twenty-five steps sets id and then searches, and a null result breaks past the
    // return to the exception. For example, if tv_sign_in and tv_sign_out are both missing, the
    // block stops at tv_sign_in, tv_sign_out is never searched, and only tv_sign_in is named.
    missingId: {
      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btn_update_yellow;
      Button btnUpdateYellow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateYellow == null) {
        break missingId;
      }

      id = R.id.cl_footer;
      ConstraintLayout clFooter = ViewBindings.findChildViewById(rootView, id);
      if (clFooter == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cl_user_info_subs;
      ConstraintLayout clUserInfoSubs = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfoSubs == null) {
        break missingId;
      }

      id = R.id.cv_bottom_banner;
      CardView cvBottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomBanner == null) {
        break missingId;
      }

      id = R.id.cv_mpf_banner;
      CardView cvMpfBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvMpfBanner == null) {
        break missingId;
      }

      // Two image views are checked here and the third, ivHeaderUserInfo, only at the very end. A
      // missing header icon therefore surfaces only after every TextView and the spacer were
      // found.
      id = R.id.iv_premium_user_icon;
      ImageView ivPremiumUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_info_icon;
      ImageView ivUserInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserInfoIcon == null) {
        break missingId;
      }

      id = R.id.ll_agreements;
      LinearLayout llAgreements = ViewBindings.findChildViewById(rootView, id);
      if (llAgreements == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.lnr_premium;
      LinearLayout lnrPremium = ViewBindings.findChildViewById(rootView, id);
      if (lnrPremium == null) {
        break missingId;
      }

      id = R.id.lv_items;
      LinearLayout lvItems = ViewBindings.findChildViewById(rootView, id);
      if (lvItems == null) {
        break missingId;
      }

      // Visibility plays no part in these lookups. A view marked GONE in the XML is still found,
      // while a view left out of the layout makes bind throw.
      id = R.id.tv_cancelled_plan_description;
      TextView tvCancelledPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelledPlanDescription == null) {
        break missingId;
      }

      id = R.id.tv_get_premium;
      TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremium == null) {
        break missingId;
      }

      id = R.id.tv_plan_cancelled;
      TextView tvPlanCancelled = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCancelled == null) {
        break missingId;
      }

      id = R.id.tv_premium_email;
      TextView tvPremiumEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumEmail == null) {
        break missingId;
      }

      id = R.id.tv_premium_plan;
      TextView tvPremiumPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumPlan == null) {
        break missingId;
      }

      id = R.id.tv_resubscribe;
      TextView tvResubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvResubscribe == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      TextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_out;
      TextView tvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.spacer1;
      View spacer1 = ViewBindings.findChildViewById(rootView, id);
      if (spacer1 == null) {
        break missingId;
      }

      id = R.id.top_app_bar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.iv_header_user_info;
      ImageView ivHeaderUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderUserInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout or a subclass of it.
      return new ActivityMultiplatformAccountBinding((LinearLayout) rootView, btnUpdate, btnUpdateYellow, clFooter, clUserInfo, clUserInfoSubs, cvBottomBanner, cvMpfBanner, ivPremiumUserIcon, ivUserInfoIcon, llAgreements, llUpdate, lnrPremium, lvItems, tvCancelledPlanDescription, tvGetPremium, tvPlanCancelled, tvPremiumEmail, tvPremiumPlan, tvResubscribe, tvSignIn, tvSignOut, tvSignUp, spacer1, topAppBar, ivHeaderUserInfo);
    }
    // The message carries the full resource name, for example one ending in id/tv_sign_in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
