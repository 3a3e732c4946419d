/*
 * Implements AdSessionController by forwarding each call, unchanged, to a ReportGate, so the
 * gate's activation, reset and per-screen Flow serve as the session controller.
 */
package app.session2;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import app.rateus.entities.RatingEnabledScreen;

import app.report.ReportGate;

public final class AdSessionAdapter implements AdSessionController {
    /**
     * Holds no state of its own; all behaviour comes from this gate.
     */
    private final ReportGate delegate;

    public AdSessionAdapter(@NonNull ReportGate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setActive(boolean active) {
        delegate.setActive(active);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @NonNull
    @Override
    public Flow open(@NonNull RatingEnabledScreen ratingEnabledScreen) {
        return delegate.open(ratingEnabledScreen);
    }

}
