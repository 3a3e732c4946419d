/*
 * Passes each placement lookup to a first-match selector built over the rotation list. An empty
 * list throws IllegalArgumentException at construction.
 */
package app.ads7;

import app.advertising.AdsLoadState;

import java.util.List;

public final class RoundRobinAdSelector implements AdSelector {
    final private AdSelector delegate;

    public RoundRobinAdSelector(List rotation) {
        delegate = AdSelector.factory.create(rotation);
    }

    @Override
    public AdsLoadState invoke(String placementId) {
        return delegate.invoke(placementId);
    }
}
