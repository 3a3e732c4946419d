/*
 * Message that leaves the banner state unchanged and pairs it with a LogAnalyticsEventCmd for its
 * event, so the logging runs as a command outside the reducer.
 */
package app.action

import app.analytics3.LogAnalyticsEventCmd
import analytics3.Event
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import ui.banner.NativeBannerViewState

/**
 * 애널리틱스 이벤트 로깅 메시지
 *
 * 애널리틱스 이벤트 로깅 커맨드를 실행하도록 함
 */
data class OnLogAnalyticsEventMsg(
    val event: Event
) : MessageFunction<NativeBannerViewState> {
    fun reduce(state: NativeBannerViewState): Update =
        (state) with
            LogAnalyticsEventCmd(
                event = event
            )

    override fun invoke(state: NativeBannerViewState): Update = reduce(state)
}
