/*
 * Binds an item layout whose root is a FrameLayout. bind looks up six required child views by
 * resource id and throws a NullPointerException naming the first one missing. Otherwise it wraps
 * them in an ItemBinding whose getRoot returns that root.
 */
package ui.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.res.values.ResourceIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardView card;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView subtitle;

  private ItemBinding(@NonNull FrameLayout rootView, @NonNull ImageButton button,
      @NonNull TextView title, @NonNull CardView card, @NonNull MaterialButton primaryButton,
      @NonNull MaterialButton secondaryButton, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
    this.card = card;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Views are checked in a fixed order: button, title, card, primaryButton, secondaryButton,
   * subtitle. The lookup stops at the first null, so only one missing view is reported even when
   * several are absent.
   */
  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Each break leaves this labeled block and skips the return, landing on the throw below.
    missingId: {
      id = ResourceIds.button;
      // The cast assumes a view found under this id is an ImageButton; a view of another type
      // throws ClassCastException instead of the missing-view error.
      ImageButton button = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.card;
      CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.primaryButton;
      MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.secondaryButton;
      MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root view must also be a FrameLayout for this cast, which is reached only after all
      // six children were found.
      return new ItemBinding((FrameLayout) rootView, button, title, card, primaryButton,
          secondaryButton, subtitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


}
