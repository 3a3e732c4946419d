/*
 * Reducer for the banner view state that returns an Update with no command. On the first call it
 * sets isAdMobInitialized and re-wraps any pending native-ad show event. Once the flag is set, the
 * state passes through unchanged.
 */
package app.action

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.events5.describe
import app.events5.of
import ui.banner.NativeBannerViewState
import ui.banner.update

object DefaultReducer : MessageFunction<NativeBannerViewState> {
    /**
     * 메시지와 상태를 처리하여 업데이트 생성
     *
     * @param state 현재 상태
     * @return 업데이트 결과
     */
    fun reduce(state: NativeBannerViewState): Update {
        val newState =
            if (!state.isAdMobInitialized) {
                // The re-wrap runs on the already-flagged copy, and only when the flag was false,
                // so it happens at most once per state lineage.
                state
                    .copy(isAdMobInitialized = true)
                    .wrapWithPlacement()
            } else {
                state
            }

        return newState.of()
    }

    override fun invoke(state: NativeBannerViewState): Update = reduce(state)

    override fun toString(): String = describe(this)

    // 대기 중인 광고 표시 이벤트를 같은 내용의 새 일회성 이벤트로 교체
    private fun NativeBannerViewState.wrapWithPlacement(): NativeBannerViewState =
        if (events.showNativeAd is OneTimeEvent) {
            // The pending one-time event is replaced with a new event from EventFactory that holds
            // the same content. A show event consumed before initialization is therefore not
            // carried over in its consumed form.
            update {
                it.copy(
                    showNativeAd =
                        EventFactory.create(
                                @Suppress("UNCHECKED_CAST")
                                (events.showNativeAd as OneTimeEvent).content
                        )
                )
            }
        } else {
            this
        }
}
