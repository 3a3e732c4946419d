package ads.interstitial;

import app.advertising.AdType;
import app.advertising.SupportedMediationPlatform;

import app.handler2.EventHandler;


final class ShowerImpl implements IronSourceShower {
    private final EventHandler source;

    public ShowerImpl(final EventHandler source) {
        this.source = source;
    }

    public Object invoke(final AdType config) {
        // The platform is always IRON_SOURCE, whatever the config says.
        return this.source.showAd(SupportedMediationPlatform.IRON_SOURCE, config);
    }

    @Override
    public Object invoke(Object config) {
    // This is the raw Function1 entry point; a non-AdType argument throws ClassCastException.
    return this.invoke((AdType) config);
    }


}
