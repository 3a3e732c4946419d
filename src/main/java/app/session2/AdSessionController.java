package app.session2;

import androidx.annotation.NonNull;

import velvevio.Flow3;

import app.rateus.entities.RatingEnabledScreen;

/**
 * Session control keyed by RatingEnabledScreen. open must return a non-null Flow3.
 */
public interface AdSessionController {
    @NonNull Flow3 open(@NonNull RatingEnabledScreen ratingEnabledScreen);
    void setActive(boolean active);
    void reset();
}
