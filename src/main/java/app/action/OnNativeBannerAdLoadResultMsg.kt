/*
 * Handles a native banner ad load result and returns the new state with no command. A null ad
 * makes the state request an ad config for the stored screen. A loaded ad becomes a new show event
 * in the state.
 */
package app.action

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Update
import app.events5.of
import app.router.BackFrom
import com.google.android.gms.ads.nativead.NativeAd
import ui.banner.NativeBannerViewState
import ui.banner.update
import ui.banner.requestAdConfig

/**
 * 네이티브 배너 광고 로드 결과 처리
 *
 * 광고 로드 결과를 처리하고 상태를 업데이트합니다.
 */
data class OnNativeBannerAdLoadResultMsg(
    val nativeAd: NativeAd?
) : MessageFunction<NativeBannerViewState> {
    fun reduce(state: NativeBannerViewState): Update {
        val newState =
            if (nativeAd == null) {
                // requireNotNull throws if no screen is stored; OnScreenCreatedMsg stores it when
                // it issues the load.
                state.requestAdConfig(BackFrom.Regular(requireNotNull(state.screen)))
            } else {
                state
                    .update {
                        // Before AdMob is initialized, the new event is consumed at once with an
                        // empty handler, leaving DefaultReducer to re-wrap it later.
                        it.copy(
                            showNativeAd =
                                EventFactory.create(nativeAd).also { event ->
                                    if (!state.isAdMobInitialized) event.consume { }
                                }
                        )
                    }
            }

        return newState.of()
    }

    override fun invoke(state: NativeBannerViewState): Update = reduce(state)
}
