/*
 * Keeps showCloseAd true for any interstitial ad event except Dismissed, so only a dismissal stops
 * the close ad.
 */
package app.ads.banner2

import app.advertising.AdScreenEvent
import app.events5.MessageFunction
import app.events5.Update
import app.events5.update
import app.ipinfo2.IpInfoViewState

internal data class OnInterstitialAdStateReceivedMsg(val interstitialAdState: AdScreenEvent) : MessageFunction<IpInfoViewState> {
    override operator fun invoke(state: IpInfoViewState): Update = update(
        state.copy(showCloseAd = interstitialAdState !is AdScreenEvent.Dismissed)
    )
}
