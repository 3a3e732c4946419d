package app.advertising.keys;

import app.functional.Query;

/**
 * Key of the stored AdMob config feature (AbTestFeature). Singleton; instance is the only value.
 */
public final class AdPlatformKey implements Query {
    public static final AdPlatformKey instance = new AdPlatformKey();

    private AdPlatformKey() {}
}
