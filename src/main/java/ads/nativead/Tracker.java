/*
 * Declares membership tracking for mediation platforms. The singleton factory's create returns a
 * new SeenTracker on every call, so each caller gets its own separate seen set.
 */
package ads.nativead;

import app.advertising.SupportedMediationPlatform;

public interface Tracker {

    boolean contains(SupportedMediationPlatform platform);

    void add(SupportedMediationPlatform platform);

     final class TrackerFactory {
        private TrackerFactory() {
        }

        public final Tracker create() {
            return new SeenTracker();
        }

        static final TrackerFactory instance = new TrackerFactory();

    }

    public static final TrackerFactory factory = TrackerFactory.instance;
}
