/*
 * Handles screen creation by storing the screen in the state and returning that state with a
 * LoadNativeBannerAdCmd for the same screen. The stored screen is what
 * OnNativeBannerAdLoadResultMsg later requires when a load fails.
 */
package app.action

import ads.nativebanner.LoadNativeBannerAdCmd
import app.ads.BannerAdScreen
import app.defaults2.DefaultProvider
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import app.router.ActionLogger
import ui.banner.NativeBannerViewState
import ui.banner.requestAdConfig

// 화면 생성됨 - 화면 저장 후 네이티브 배너 광고 로드 요청
data class OnScreenCreatedMsg(
    val screen: BannerAdScreen.BannerAdWithType
) : MessageFunction<NativeBannerViewState> {
    fun reduce(state: NativeBannerViewState): Update =
        (
            state
                .copy(screen = screen)
                .withScreenTracking()
        ) with
            LoadNativeBannerAdCmd(screen)

    override fun invoke(state: NativeBannerViewState): Update = reduce(state)

    // AdMob 초기화 전이면 AdConfig 추가
    private fun NativeBannerViewState.withScreenTracking(): NativeBannerViewState =
        if (isAdMobInitialized) {
            this
        } else {
            // Only while AdMob is uninitialized, requestAdConfig is called with an ActionLogger
            // built on DefaultProvider.INSTANCE; otherwise the state passes through.
            requestAdConfig(ActionLogger(DefaultProvider.INSTANCE))
        }
}
