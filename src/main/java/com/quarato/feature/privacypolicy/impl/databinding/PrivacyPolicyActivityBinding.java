/*
 * Gives typed access to the privacy policy screen's text and its two buttons. inflate builds the
 * layout and passes its root to bind, which finds the three children in turn and only then builds
 * the binding. If a child is missing, no binding is made, and the error names that child's id.
 */
package com.quarato.feature.privacypolicy.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarato.feature.privacypolicy.impl.R;

/**
 * Binding of R.layout.privacy_policy_activity: the policy text and the agree and disagree buttons.
 */
public final class PrivacyPolicyActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button disagreeButton;

  /**
   * Only bind calls this, after all three views are found, so every field is non-null.
   */
  private PrivacyPolicyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView policyText, @NonNull Button agreeButton,
      @NonNull Button disagreeButton) {
    this.rootView = rootView;
    this.policyText = policyText;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.privacy_policy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    // A break leaves the labelled block and skips the return, reaching the throw with id still set
    // to the lookup that failed. For example, if the agree button is absent, policyText was found,
    // id is R.id.agreeButton, and that name goes in the message.
    missingId: {
      id = R.id.policyText;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.disagreeButton;
      Button disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view error.
      return new PrivacyPolicyActivityBinding((LinearLayout) rootView, policyText, agreeButton,
          disagreeButton);
    }
    // getResourceName turns the numeric id into its "package:id/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
