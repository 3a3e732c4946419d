/*
 * Binds a card view tree whose root must be a CardView, holding its image and text children. It
 * has no inflate method, so callers pass a view inflated elsewhere, such as the card_layout child
 * that FormBinding binds; bind builds the binding only when both children are found.
 */
package binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class CardBinding implements ViewBinding {
    public final AppCompatImageView image;
    private final CardView root;
    public final AppCompatTextView text;

    private CardBinding(CardView rootView, AppCompatImageView image, AppCompatTextView text) {
        this.root = rootView;
        this.image = image;
        this.text = text;
    }

    @Override
    public CardView getRoot() {
        return this.root;
    }

    public static CardBinding bind(View rootView) {
        // id always holds the last ID tried, so the exception names the first missing child: with
        // the image present but no text, it reports card_text.
        int id = ViewIds.card_image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = ViewIds.card_text;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                return new CardBinding((CardView) rootView, appCompatImageView, appCompatTextView);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
