/*
 * Handles the native banner load command: createState casts the action and returns a cold flow
 * that fetches one ad, passes it to the loaded callback, then emits it in a result message, so the
 * callback runs before the message.
 */
package ads.nativebanner

import app.advertising.AdType
import ads.admob.WelveVanProvider
import ads.admob.AdLoadedCallback
import app.action.OnNativeBannerAdLoadResultMsg
import app.ads.BannerAdScreen
import app.events5.Action
import app.events5.StateFactory
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data class LoadNativeBannerAdCmd(val screen: BannerAdScreen) : NativeAdCmd {
    class LoadNativeBannerAdCmdHandler(
        private val welveVanFactory: WelveVanProvider,
        private val adLoadedCallback: AdLoadedCallback,
    ) : StateFactory<Action> {
        fun loadNativeAd(cmd: LoadNativeBannerAdCmd): Flow<OnNativeBannerAdLoadResultMsg> = flow {
            // Only the first value of the provider's flow is taken, on Dispatchers.Default; if
            // that flow completes empty, first() throws and neither the callback nor the emit
            // runs.
            val result = withContext(Dispatchers.Default) { welveVanFactory().first() }
            adLoadedCallback(AdType.NativeBanner(result))
            emit(OnNativeBannerAdLoadResultMsg(result as NativeAd?))
        }

        override fun createState(action: Action): Flow<OnNativeBannerAdLoadResultMsg> = loadNativeAd(action as LoadNativeBannerAdCmd)
    }
}
