/*
 * Answers a LoadAdConfigCmd with a single OnCheckIfShouldShowAdOnExitCompletedMsg whose isVipUser
 * is the current DeeplinkSource value.
 */
package app.command5

import app.events5.Action2
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import ad.messages.OnCheckIfShouldShowAdOnExitCompletedMsg as CheckAdOnExitMsg
import app.subscription3.DeeplinkSource

object LoadAdConfigCmd: StateHolder {
    class LoadAdConfigHandler(
        private val flowProvider: DeeplinkSource
    ) : StateFactory<Action2> {

        fun buildFlow(cmd: LoadAdConfigCmd): Flow<CheckAdOnExitMsg> = flow {
            // The source is invoked only when the flow is collected, and only its first value is
            // read, so later changes never reach this message.
            val vipUser = flowProvider().first()
            emit(
                CheckAdOnExitMsg(
                    isVipUser = vipUser
                )
            )
        }


        override fun createState(action: Action2): Flow<CheckAdOnExitMsg> {
            return buildFlow(action as LoadAdConfigCmd)
        }
    }
}
