/*
 * Singleton command that dismisses the banner. Its handler returns a flow that runs the injected
 * DismissBannerAction and emits no messages.
 */
package app.ads.cmd

import ads.admob.DismissBannerAction
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.events5.StopMarker
import app.events5.stopMarkerToString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object DismissBannerCmd : AppSettingsSource, StopMarker {
    override fun toString(): String = stopMarkerToString(this)

    class DismissBannerHandler(
        private val action: DismissBannerAction,
    ) : StateFactory<Action2> {
        override fun createState(command: Action2): Flow<Msg> {
            return flow(command as DismissBannerCmd)
        }

        // The action runs each time the flow is collected, not when createState is called, and the
        // collector only sees the flow complete.
        fun flow(cmd: DismissBannerCmd) = flow<Msg> {
            action()
        }
    }
}
