package app.ads.banner2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.ipinfo2.IpInfoViewState;

public final class NativeBannerVisibilityMsg implements MessageFunction {
    private final boolean showNativeBannerAd;

    /**
     * Create an OnNativeBannerAdVisibilityUpdatedMsg with the given visibility flag.
     *
     * @param showNativeBannerAd true if the native banner ad should be shown, false if it should be hidden
     */
    public NativeBannerVisibilityMsg(boolean showNativeBannerAd) {
        this.showNativeBannerAd = showNativeBannerAd;
    }

    /**
     * Creates an Update that replaces the app's IpInfoViewState so `showNativeBannerAd` matches this message.
     *
     * @param state The current IpInfoViewState used as the base for the new state.
     * @return An Update containing a new IpInfoViewState where `showNativeBannerAd` equals this message's value; other fields are preserved.
     */
    public Update updateVisibility(IpInfoViewState state) {
        // The first three copy arguments keep the state's values. (Was a call to the synthetic
        // copy$default and create$default, which javac cannot make.)
        return Msgs.create(state.copy(state.getIpInfo(), state.getEvents(), state.getShowCloseAd(), this.showNativeBannerAd));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NativeBannerVisibilityMsg)) {
            return false;
        }
        NativeBannerVisibilityMsg msg = (NativeBannerVisibilityMsg) other;
        // Equality rests only on the flag, so two messages with the same flag are interchangeable.
        return this.showNativeBannerAd == msg.showNativeBannerAd;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.showNativeBannerAd);
    }

    @Override
    public Object invoke(Object state) {
        // The cast throws ClassCastException if the state is not an IpInfoViewState.
        return updateVisibility((IpInfoViewState) state);
    }

    @Override
    public String toString() {
        return "OnNativeBannerAdVisibilityUpdatedMsg(showNativeBannerAd=" + this.showNativeBannerAd + ")";
    }
}
