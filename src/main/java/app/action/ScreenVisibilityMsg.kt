package app.action

import app.events5.MessageFunction
import app.events5.Update
import app.events5.of

/** An ad screen was started or stopped; its view state keeps no visibility, so it stays as is. */
data class ScreenVisibilityMsg(val isVisible: Boolean) : MessageFunction<Any> {
    override fun invoke(state: Any): Update = state.of()

    companion object {
        fun started() = ScreenVisibilityMsg(true)

        fun stopped() = ScreenVisibilityMsg(false)
    }
}
