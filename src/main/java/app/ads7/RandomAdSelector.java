/*
 * Delegates to the factory's first-match selector over the pool. The result is the first pool
 * entry whose predicate accepts the placement.
 */
package app.ads7;

import app.advertising.AdsLoadState;

import java.util.List;

public final class RandomAdSelector implements AdSelector {
    final private AdSelector delegate;

    public RandomAdSelector(List pool) {
        delegate = AdSelector.factory.create(pool);
    }

    @Override
    public AdsLoadState invoke(String placementId) {
        return this.delegate.invoke(placementId);
    }
}
