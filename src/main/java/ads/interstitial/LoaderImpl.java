package ads.interstitial;

import app.advertising.AdType;
import app.advertising.SupportedMediationPlatform;

import app.handler2.EventHandler;


final class LoaderImpl implements IronSourceLoader {
    private final EventHandler source;

    public LoaderImpl(final EventHandler source) {
        this.source = source;
    }
    
    /**
     * The platform is always IRON_SOURCE, whatever the config says.
     */
    public Object invoke(final AdType config) {
        return this.source.loadAd(SupportedMediationPlatform.IRON_SOURCE, config);
    }

    @Override
    public Object invoke(Object config) {
    // This is the raw Function1 entry point; a non-AdType argument throws ClassCastException.
    return this.invoke((AdType) config);
    }
}
