package app.rating;

import com.free.vpn.R;

/** The rating screen's item layout. */
public final class Layouts {
    public static final int ratingItem = R.layout.rating_item;

    private Layouts() {
    }
}
