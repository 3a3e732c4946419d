package app.session2;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import app.rateus.entities.RatingEnabledScreen;

/**
 * Session control keyed by RatingEnabledScreen. open must return a non-null Flow.
 */
public interface AdSessionController {
    @NonNull Flow open(@NonNull RatingEnabledScreen ratingEnabledScreen);
    void setActive(boolean active);
    void reset();
}
