package app.rating.ui

import android.widget.RatingBar
import app.rating.ConsentSource

/** Sets up the rate-us banner's rating bar for the user's rating: five whole stars, none given yet. */
class RatingTracker private constructor() {
    fun track(ratingBar: RatingBar) = ConsentSource.setUp(ratingBar)

    companion object {
        @JvmField
        val instance = RatingTracker()
    }
}
