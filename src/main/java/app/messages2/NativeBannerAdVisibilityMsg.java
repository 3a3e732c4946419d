/*
 * Message that sets whether the native banner ad is shown. reduce copies MainViewState with that
 * one flag replaced and returns an Update with default commands. equals and hashCode depend only
 * on the flag, and invoke casts its argument to MainViewState, throwing ClassCastException for any
 * other type.
 */
package app.messages2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.state8.MainViewState;
import app.state8.MainViewStateCopy;

public final class NativeBannerAdVisibilityMsg implements MessageFunction {
    private final boolean showNativeBannerAd;

    public NativeBannerAdVisibilityMsg(boolean showNativeBannerAd) {
        this.showNativeBannerAd = showNativeBannerAd;
    }

    public Update reduce(MainViewState state) {
        // The flag is written even when it is false, so this one message both shows and hides the
        // banner. The mask keeps every other slot.
        return Msgs.create$default(MainViewStateCopy.copy$default(state, null, null, null,
                null, null, null, false, false,
                null, null, false, false,
                false, showNativeBannerAd, false, 0L, false,
                null, null, false, 0, 2088959, null), null, 1, null);
    }


    @Override
    public boolean equals(Object other) {
        return this == other ||
                (other instanceof NativeBannerAdVisibilityMsg &&
                        showNativeBannerAd == ((NativeBannerAdVisibilityMsg) other).showNativeBannerAd);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(showNativeBannerAd);
    }

    @Override
    public Object invoke(Object o) {
        return reduce((MainViewState) o);
    }

    @Override
    public String toString() {
        return "OnNativeBannerAdVisibilityUpdatedMsg(showNativeBannerAd=" + showNativeBannerAd + ")";
    }
}
