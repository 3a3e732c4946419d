package app.session2;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import app.rateus.entities.RatingEnabledScreen;

/**
 * Same as AdSessionController without setActive: open a screen's Flow or reset.
 */
public interface SessionHandle {
    @NonNull Flow open(@NonNull RatingEnabledScreen screen);
    void reset();
}
