/*
 * Models ad loading as one of two states: the shared Empty singleton, or WithConfig holding a
 * SupportedMediationPlatform, which callers tell apart by type checks.
 */
package app.advertising;

public interface AdsLoadState {

    public static final class Empty implements AdsLoadState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

    public static final class WithConfig implements AdsLoadState {

        private final SupportedMediationPlatform config;

        public WithConfig(SupportedMediationPlatform config) {
            this.config = config;
        }

        public final SupportedMediationPlatform getConfig() {
            return this.config;
        }

    }

}
