/*
 * StringPredicate singleton that returns false for every id, including null, without reading it.
 */
package ads.interstitial;

import advertising.StringPredicate;

public final class NoCacheFilter implements StringPredicate {
    public static final NoCacheFilter INSTANCE;

    private NoCacheFilter() {
    }

    @Override
    public boolean invoke(String id) {
        return false;
    }

    static {
        INSTANCE = new NoCacheFilter();
    }
}
