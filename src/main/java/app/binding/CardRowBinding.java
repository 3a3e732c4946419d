/*
 * Binds an already-inflated row whose root is a LinearLayout to typed references for two icons and
 * two text views. The static bind method looks up each required child by resource id in a fixed
 * order and stops at the first one that is absent. Otherwise it builds an immutable instance
 * holding the root and its children. The root is cast without a check, so callers must pass a view
 * that is itself a LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private CardRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull LinearLayout container,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRowBinding bind(@NonNull View rootView) {
    // Every child is required; the id of the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed; for example, if both icons are found but the title is not, id is
    // left at the title's id and that name goes into the message.
    missingId: {
      id = 2131428392;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131428399;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      // container is not a separate lookup: it is the root itself cast to LinearLayout, so
      // container and getRoot() return the same view, and a root of another type throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131429147;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131429155;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new CardRowBinding((LinearLayout) rootView, iconLeft, iconRight, container, titleText,
          subtitleText);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
