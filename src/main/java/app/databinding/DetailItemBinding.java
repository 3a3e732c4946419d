/*
 * Binds a ConstraintLayout row that holds a rating bar, two images and two texts. bind looks up
 * each child by id in a fixed order and wraps them with the root only when all five are found.
 * getRoot returns that root.
 */
package app.databinding;

import app.rating.Ids;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailItemBinding implements ViewBinding {
    public final AppCompatTextView firstText;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView secondText;
    /**
     * Private root, reached by callers only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final AppCompatRatingBar ratingBar;

    /**
     * The constructor's argument order differs from the field order; bind passes the rating bar,
     * first image, second image, first text and second text, in that order.
     */
    private DetailItemBinding(ConstraintLayout constraintLayout, AppCompatRatingBar appCompatRatingBar, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.ratingBar = appCompatRatingBar;
        this.firstImage = appCompatImageView;
        this.secondImage = appCompatImageView2;
        this.firstText = appCompatTextView;
        this.secondText = appCompatTextView2;
    }

    /**
     * Each lookup assigns i before searching, so when a child is missing, i still holds that
     * child's id and the exception names the first missing view; later ids are never checked.
     */
    public static DetailItemBinding bind(View view) {
        int i = Ids.detailRatingBar;
        AppCompatRatingBar appCompatRatingBar = (AppCompatRatingBar) ViewBindings.findChildViewById(view, i);
        if (appCompatRatingBar != null) {
            i = Ids.detailFirstImage;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView != null) {
                i = Ids.detailSecondImage;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (appCompatImageView2 != null) {
                    i = Ids.detailFirstText;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView != null) {
                        i = Ids.detailSecondText;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView2 != null) {
                            // The cast assumes the passed view is itself the ConstraintLayout
                            // root; a root of any other type throws ClassCastException here.
                            return new DetailItemBinding((ConstraintLayout) view, appCompatRatingBar, appCompatImageView, appCompatImageView2, appCompatTextView, appCompatTextView2);
                        }
                    }
                }
            }
        }
        // Reached on any null lookup; getResourceName turns the id into its resource name for the
        // message, so a missing second image reports the name of Ids.detailSecondImage.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
