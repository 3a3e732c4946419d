/*
 * Binds a rating row: a ConstraintLayout holding a rating bar, a title and a subtitle. inflate
 * creates the layout and hands it to bind, which finds the three children by id or throws, naming
 * the first one missing.
 */
package app.databinding;

import app.rating.Ids;

import app.rating.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatRatingBar ratingBar;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;

    private RatingItemBinding(ConstraintLayout constraintLayout, AppCompatRatingBar appCompatRatingBar, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.ratingBar = appCompatRatingBar;
        this.titleView = appCompatTextView;
        this.subtitleView = appCompatTextView2;
    }

    /**
     * i is updated before each lookup, so the message reports the id that came back null; the bar,
     * title and subtitle are checked in that order.
     */
    public static RatingItemBinding bind(View view) {
        int i = Ids.ratingItemBar;
        AppCompatRatingBar appCompatRatingBar = (AppCompatRatingBar) ViewBindings.findChildViewById(view, i);
        if (appCompatRatingBar != null) {
            i = Ids.ratingItemTitle;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = Ids.ratingItemSubtitle;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView2 != null) {
                    return new RatingItemBinding((ConstraintLayout) view, appCompatRatingBar, appCompatTextView, appCompatTextView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static RatingItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation never attaches the view; it is added to viewGroup only when z is true, so
        // viewGroup may be null only when z is false, or addView throws.
        View viewInflate = layoutInflater.inflate(Layouts.ratingItem, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        // bind runs after any addView, so a missing child throws even though the view has already
        // been added to the parent.
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
