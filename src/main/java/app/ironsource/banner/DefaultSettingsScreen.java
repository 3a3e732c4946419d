package app.ironsource.banner;

import ironsource.banner.BannerViewState;
import app.ui.BaseScreen;

public final class DefaultSettingsScreen extends BaseScreen {

    public DefaultSettingsScreen() {
        // Each screen builds its own BannerViewState, so instances never share banner state.
        super(new BannerViewState(false, null, 3, null), null, null, 6, null);
    }

}
