/*
 * Remembers which mediation platforms were added, in an insertion-ordered set. Membership checks
 * read that set, and adding the same platform twice keeps a single entry.
 */
package ads.nativead;

import app.advertising.SupportedMediationPlatform;

import java.util.LinkedHashSet;
import java.util.Set;

final class SeenTracker implements Tracker {
    final private Set seen = (Set) (new LinkedHashSet());

    public SeenTracker() {
    }

    @Override
    public boolean contains(SupportedMediationPlatform ad) {
        return seen.contains(ad);
    }

    @Override
    public void add(SupportedMediationPlatform ad) {
        seen.add(ad);
    }
}
