/*
 * View binding for a card item layout: bind looks up seven required child views by resource id
 * under a FrameLayout root and stores them in public final fields. Lookups run in a fixed order,
 * and the first one that returns null stops the chain and raises NullPointerException naming the
 * missing id. The root view is kept privately and returned through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.locale2.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
    public final CardView card;
    public final RelativeLayout contentLayout;
    public final AppCompatImageView endIcon;
    public final AppCompatTextView footerView;
    public final AppCompatImageView startIcon;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;
    private final FrameLayout rootView;

    /**
     * Private so instances come only from bind, which ensures every field is non-null; arguments
     * follow lookup order, not field declaration order.
     */
    private CardItemBinding(FrameLayout frameLayout, CardView cardView, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = frameLayout;
        this.card = cardView;
        this.contentLayout = relativeLayout;
        this.titleView = appCompatTextView;
        this.startIcon = appCompatImageView;
        this.endIcon = appCompatImageView2;
        this.subtitleView = appCompatTextView2;
        this.footerView = appCompatTextView3;
    }

    /**
     * Expects the root of the card layout; the root is cast to FrameLayout only after all children
     * are found, so another root type throws ClassCastException at that point.
     */
    public static CardItemBinding bind(View view) {
        // i is reassigned before each lookup so that, when one fails, it still holds the id of the
        // view that was missing for the error message.
        int i = LayoutIds.card;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
        if (cardView != null) {
            i = LayoutIds.contentLayout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = LayoutIds.titleView;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView != null) {
                    i = LayoutIds.startIcon;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (appCompatImageView != null) {
                        i = LayoutIds.endIcon;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                        if (appCompatImageView2 != null) {
                            i = LayoutIds.subtitleView;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                            if (appCompatTextView2 != null) {
                                i = LayoutIds.footerView;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                if (appCompatTextView3 != null) {
                                    // Reached only when all seven lookups succeeded.
                                    return new CardItemBinding((FrameLayout) view, cardView, relativeLayout, appCompatTextView, appCompatImageView, appCompatImageView2, appCompatTextView2, appCompatTextView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if titleView is absent, the chain stops at the third check with i equal to
        // LayoutIds.titleView, and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns the same view passed to bind, already typed as FrameLayout.
     */
    @Override // binding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
