/*
 * Binds an inflated card layout whose root is a CardView, exposing two image views, a LinearLayout
 * and three text views as public fields. bind is the sole factory. It finds each child by id in a
 * fixed order and either returns the binding or throws for the first id not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  /**
   * Field names differ from the layout ids. leftIcon comes from image, rightIcon from
   * discount_image and detailsPanel from panel_line. The three texts come from first_text,
   * second_text and third_text.
   */
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout detailsPanel;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  private CardItemBinding(@NonNull CardView rootCard, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull LinearLayout detailsPanel,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText) {
    this.rootCard = rootCard;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.detailsPanel = detailsPanel;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id for the error.
    int id;
    missingId: {
      id = R.id.image;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.discount_image;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.panel_line;
      LinearLayout detailsPanel = ViewBindings.findChildViewById(rootView, id);
      if (detailsPanel == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      // The CardView cast runs only after all six children were found; a root of another type then
      // fails with ClassCastException.
      return new CardItemBinding((CardView) rootView, leftIcon, rightIcon, detailsPanel,
          primaryText, secondaryText, tertiaryText);
    }
    // With image and discount_image present but panel_line absent, id holds R.id.panel_line here,
    // and the three text ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
