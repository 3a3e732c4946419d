/*
 * Builds a view model that starts from a new banner view state and answers every command with an
 * empty flow.
 */
package app.ironsource.banner;

import ironsource.banner.IronSourceBannerViewState;
import kotlinx.coroutines.flow.FlowKt;
import viewmodel.BaseViewModel;

public final class DefaultSettingsScreen extends BaseViewModel<IronSourceBannerViewState> {

    public DefaultSettingsScreen() {
        super(new IronSourceBannerViewState(), command -> FlowKt.emptyFlow());
    }

}
