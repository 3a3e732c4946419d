package app.rating

import android.widget.RatingBar

/** Sets up the dialog's rating bar: five whole stars, none given yet. */
object ConsentSource {
    fun setUp(ratingBar: RatingBar) {
        ratingBar.numStars = 5
        ratingBar.stepSize = 1f
        ratingBar.rating = 0f
    }
}
