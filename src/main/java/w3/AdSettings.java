package w3;

/**
 * Switches the ad beans read before they request an ad.
 */
public final class AdSettings {
    private AdSettings() {
    }

    /**
     * True only for test builds, where AdSourcesBean hands out AdMob's public sample units; this
     * build loads the configured units.
     */
    public static boolean isTestAds() {
        return false;
    }

    /**
     * Video in native ads starts without sound.
     */
    public static boolean isStartMuted() {
        return true;
    }
}
