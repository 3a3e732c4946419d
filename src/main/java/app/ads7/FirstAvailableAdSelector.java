/*
 * Picks the mediation platform for a placement by scanning an ordered list of pairs. Each pair
 * holds a platform and a predicate on placement ids, and the first pair whose predicate accepts
 * the id supplies the result. If none accepts, the result is Empty.
 */
package app.ads7;

import advertising.StringPredicate;

import app.advertising.AdsLoadState;

import app.advertising.SupportedMediationPlatform;

import kotlin.Pair;

import java.util.Iterator;
import java.util.List;

final class FirstAvailableAdSelector implements AdSelector {
    final private List candidates;

    /**
     * Throws on an empty list, so every selector starts with at least one candidate. The list is
     * stored by reference, so later changes to it affect selection.
     */
    public FirstAvailableAdSelector(List candidates) {
        this.candidates = candidates;
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException("At least one use case should be specified");
        }
    }

    @Override
    public AdsLoadState invoke(String placementId) {
        SupportedMediationPlatform foundConfig = null;
        Iterator iterator = ((Iterable) candidates).iterator();
        Object object1;
        StringPredicate predicate;
        // first candidate whose predicate accepts the placement
        do {
            if (!iterator.hasNext()) {
                object1 = null;
                break;
            }

            object1 = iterator.next();
            predicate = (StringPredicate) ((Pair) object1).getSecond();
        } while (predicate == null || !predicate.invoke(placementId));

        Pair selected = (Pair) object1;
        // If the loop runs off the end, selected is null and the result is Empty. A matching pair
        // whose first element is null also ends in Empty.
        if (selected != null) {
            foundConfig = (SupportedMediationPlatform) selected.getFirst();
        }

        return foundConfig != null ?
                (AdsLoadState) (new AdsLoadState.WithConfig(foundConfig))
                : (AdsLoadState) AdsLoadState.Empty.INSTANCE;
    }
}
