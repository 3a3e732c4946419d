package app.session2;

import androidx.annotation.NonNull;

import velvevio.Flow3;

import app.rateus.entities.RatingEnabledScreen;

/**
 * Same as AdSessionController without setActive: open a screen's Flow3 or reset.
 */
public interface SessionHandle {
    @NonNull Flow3 open(@NonNull RatingEnabledScreen screen);
    void reset();
}
