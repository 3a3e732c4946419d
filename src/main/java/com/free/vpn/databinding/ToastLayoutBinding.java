/*
 * Inflates a toast's layout whose root is itself the message TextView, so message and getRoot
 * return the same view.
 */
package com.free.vpn.databinding;

import android.view.LayoutInflater;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.free.vpn.R;

/**
 * Binding for R.layout.toast_layout, a toast's message.
 */
public final class ToastLayoutBinding implements ViewBinding {
  @NonNull
  public final TextView message;

  private ToastLayoutBinding(@NonNull TextView message) {
    this.message = message;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return message;
  }

  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; the cast fails if the layout root is not a TextView.
    return new ToastLayoutBinding((TextView) inflater.inflate(R.layout.toast_layout, null, false));
  }
}
