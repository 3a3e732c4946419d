/*
 * Inflates or binds the detail screen layout, a ScrollView holding an icon, three repeated item
 * blocks, a status panel, four text views and a button. Both inflate overloads create the view
 * tree first and then hand its root to bind, which resolves each child by id in declaration order
 * and fails fast on the first missing one. The three item blocks and the status panel are not
 * plain views. Once found, each is passed to ItemDetailBinding.bind or StatusPanelBinding.bind, so
 * their own required children are checked too. The result keeps every reference in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ItemDetailBinding firstItem;

  @NonNull
  public final ItemDetailBinding secondItem;

  @NonNull
  public final ItemDetailBinding thirdItem;

  @NonNull
  public final StatusPanelBinding statusPanel;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatButton actionButton;

  private DetailScreenBinding(@NonNull ScrollView rootView, @NonNull ImageView icon,
      @NonNull ItemDetailBinding firstItem, @NonNull ItemDetailBinding secondItem,
      @NonNull ItemDetailBinding thirdItem, @NonNull StatusPanelBinding statusPanel,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull TextView valueText, @NonNull AppCompatTextView captionText,
      @NonNull AppCompatButton actionButton) {
    this.rootView = rootView;
    this.icon = icon;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.statusPanel = statusPanel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; with a null parent the inflater builds no
   * layout params for the root from a parent.
   */
  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; a given parent only supplies layout params for the
    // root, and attaching happens below before bind runs.
    View root = inflater.inflate(2131624440, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Every child is required; the id of the first missing one is reported.
    int id;
    // id is reassigned before each lookup so that, on break, it names exactly the view that was
    // not found; for example, if the icon and the first two item blocks are found but the third is
    // not, the message names the third item's id.
    missingId: {
      id = 2131427743;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428441;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      // A nested binding can throw on its own: if this item block lacks one of its children,
      // ItemDetailBinding.bind reports that inner id and none of the later lookups here run.
      ItemDetailBinding binding_item1 = ItemDetailBinding.bind(item1);

      id = 2131428457;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemDetailBinding binding_item2 = ItemDetailBinding.bind(item2);

      id = 2131428463;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      ItemDetailBinding binding_item3 = ItemDetailBinding.bind(item3);

      id = 2131428750;
      View statusPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusPanel == null) {
        break missingId;
      }
      // The status panel is validated the same way, through StatusPanelBinding.bind, before the
      // remaining text views and the button are looked up.
      StatusPanelBinding binding_statusPanel = StatusPanelBinding.bind(statusPanel);

      id = 2131428783;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428836;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131429043;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131429125;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131429213;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root cast requires a ScrollView; any other root type fails here with
      // ClassCastException even when every child was found.
      return new DetailScreenBinding((ScrollView) rootView, icon, binding_item1, binding_item2,
          binding_item3, binding_statusPanel, titleText, subtitleText, valueText, captionText,
          actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
