/*
 * Forwards selection to a first-match selector over the rules, so the earliest matching rule wins.
 * An empty list throws at construction.
 */
package app.ads7;

import app.advertising.AdsLoadState;

import java.util.List;

public final class PriorityAdSelector implements AdSelector {
    final private AdSelector delegate;

    public PriorityAdSelector(List rules) {
        delegate = AdSelector.factory.create(rules);
    }

    @Override
    public AdsLoadState invoke(String placementId) {
        return delegate.invoke(placementId);
    }
}
