/*
 * Answers the exit ad check by reading the first value of the deeplink source and emitting it once
 * in an OnCheckIfShouldShowAdOnExitCompletedMsg.
 */
package app.command4

import app.ads.banner2.OnCheckIfShouldShowAdOnExitCompletedMsg
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

object PreloadStateCmd : UiEvent {
    class PreloadStateHandler(
        private val source: DeeplinkSource
    ) : StateFactory<Action2> {
        override fun createState(
            cmd: Action2
        ): Flow<Msg> {
            // Any other action fails this cast with ClassCastException.
            val event = cmd as PreloadStateCmd

            return createFlow(event)
        }

        fun createFlow(
            cmd: PreloadStateCmd
        ): Flow<OnCheckIfShouldShowAdOnExitCompletedMsg> {
            return flow {
                // first suspends until the source emits and then stops collecting, so the flow
                // emits exactly one message and completes.
                val vpnActive = source().first()

                emit(
                    OnCheckIfShouldShowAdOnExitCompletedMsg(vpnActive)
                )
            }
        }
    }
}
