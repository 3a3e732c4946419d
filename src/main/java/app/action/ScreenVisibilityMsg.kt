package app.action

import app.events5.MessageFunction
import app.events5.Update
import app.events5.of
import ui.banner.NativeBannerViewState

/** The native banner's screen was started or stopped; the view state keeps no visibility, so it stays as is. */
data class ScreenVisibilityMsg(val isVisible: Boolean) : MessageFunction<NativeBannerViewState> {
    override fun invoke(state: NativeBannerViewState): Update = state.of()

    companion object {
        fun started() = ScreenVisibilityMsg(true)

        fun stopped() = ScreenVisibilityMsg(false)
    }
}
