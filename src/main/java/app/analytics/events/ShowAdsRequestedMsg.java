/*
 * Decides whether a confirmation screen gets a banner ad event. For a VIP user the state passes
 * through unchanged. Otherwise a new state for the same screen keeps its navigate event and sets
 * its banner event to log the disconnect-confirmation ad screen. The object behaves as a value:
 * equality and hash both cover its two fields.
 */
package app.analytics.events;

import app.ads.BannerAdScreen;
import app.advertising.SupportedMediationPlatform;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.OneTimeEvent;
import app.events5.Msgs;
import app.events5.Update;
import app.router.ActionLogger;
import app.state8.ConfirmationViewState;

public final class ShowAdsRequestedMsg implements MessageFunction {
    private final boolean isVipUser;
    private final SupportedMediationPlatform supportedMediationPlatform;

    public ShowAdsRequestedMsg(boolean isVipUser, SupportedMediationPlatform supportedMediationPlatform) {
        this.isVipUser = isVipUser;
        this.supportedMediationPlatform = supportedMediationPlatform;
    }

    public Update build(ConfirmationViewState confirmation) {
        if (isVipUser) {
            return Msgs.create(confirmation);
        }
        OneTimeEvent event =
                EventFactory.create(new ActionLogger(BannerAdScreen.AdOnDisconnectConfirmationScreen.INSTANCE));
        // The new event goes in the third slot, the one CancelMessage and OkMessage copy from
        // getBannerNavigate.
        ConfirmationViewState newState = new ConfirmationViewState(confirmation.getScreen(), confirmation.getNavigate(), event);
        return Msgs.create(newState);
    }

    @Override
    public Object invoke(Object confirmation) {
        return build((ConfirmationViewState) confirmation);
    }

    public String toString() {
        return "OnShowAdsRequestedMsg(isVipUser=" + isVipUser + ", supportedMediationPlatform=" + supportedMediationPlatform + ")";
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, with a multiplier of 31, so equal
        // objects hash equal.
        return (Boolean.hashCode(isVipUser) * 31) + supportedMediationPlatform.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShowAdsRequestedMsg)) return false;
        ShowAdsRequestedMsg that = (ShowAdsRequestedMsg) other;
        if (isVipUser != that.isVipUser) return false;
        return supportedMediationPlatform == that.supportedMediationPlatform;
    }
}
