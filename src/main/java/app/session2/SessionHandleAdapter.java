/*
 * Exposes a ReportPolicy as a SessionHandle by passing open and reset straight to it; the Flow
 * from open is returned just as the policy produced it.
 */
package app.session2;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import app.rateus.entities.RatingEnabledScreen;

import app.report.ReportPolicy;

public final class SessionHandleAdapter implements SessionHandle {

    private final ReportPolicy delegate;

    public SessionHandleAdapter(@NonNull ReportPolicy delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public Flow open(@NonNull RatingEnabledScreen screen) {
        return delegate.open(screen);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

}
