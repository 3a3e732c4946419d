/*
 * Answers a LoadIsVipUserCmd with a flow carrying at most one VipUserMsg, taken from the
 * DeeplinkSource value.
 */
package app.command5

import app.events5.Action2
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import messages.VipUserMsg
import app.subscription3.DeeplinkSource

//Загрузка и получение статуса из flowProvider
data object LoadIsVipUserCmd: StateHolder {
    class LoadIsVipUserHandler(
        private val flowProvider: DeeplinkSource
    ) : StateFactory<Action2> {

        fun buildFlow(cmd: LoadIsVipUserCmd): Flow<VipUserMsg> {
            // take(1) stops after one value, and if the source completes empty it emits nothing
            // instead of throwing as first() would.
            val vipFlow = flowProvider().take(1)

            return vipFlow.map { vipValue -> VipUserMsg(vipValue) }
        }

        override fun createState(action: Action2): Flow<VipUserMsg> {
            return buildFlow(action as LoadIsVipUserCmd)
        }
    }
}
