/*
 * Collects the rating screen's view ids as static final fields, each equal to its R.id value, so
 * callers refer to them without importing R.
 */
package app.rating;

import com.free.vpn.R;

/** Views of the rating screen's item and detail layouts (app.databinding.RatingItemBinding, DetailItemBinding). */
public final class Ids {
    public static final int detailFirstImage = R.id.detail_first_image;
    public static final int detailFirstText = R.id.detail_first_text;
    public static final int detailRatingBar = R.id.detail_rating_bar;
    public static final int detailSecondImage = R.id.detail_second_image;
    public static final int detailSecondText = R.id.detail_second_text;
    public static final int ratingItemBar = R.id.rating_item_bar;
    public static final int ratingItemSubtitle = R.id.rating_item_subtitle;
    public static final int ratingItemTitle = R.id.rating_item_title;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Ids() {
    }
}
