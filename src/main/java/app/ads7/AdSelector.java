/*
 * Declares choosing a load state for a placement id. A singleton factory builds a
 * FirstAvailableAdSelector, which rejects an empty candidate list.
 */
package app.ads7;

import app.advertising.AdsLoadState;

import java.util.List;

public interface AdSelector {
    AdsLoadState invoke(String placementId);

     final class AdSelectorFactory {
        private AdSelectorFactory() {}
        public final AdSelector create(List candidates) {
            return new FirstAvailableAdSelector(candidates);
        }

        static final AdSelectorFactory instance = new AdSelectorFactory();
    }

    public static final AdSelectorFactory factory = AdSelectorFactory.instance;
}
