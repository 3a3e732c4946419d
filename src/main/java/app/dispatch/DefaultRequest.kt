/*
 * Builds the message for a DefaultRequest: StatusHandler reads one deeplink value, then one
 * mediation-platform value, and emits both together as one ShowAdsRequestedMsg.
 */
package app.dispatch

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.Flow
import advertising.ThunkG
import app.analytics.events.ShowAdsRequestedMsg
import app.advertising.SupportedMediationPlatform
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.subscription3.DeeplinkSource

object DefaultRequest : Request {

    class StatusHandler(
        private val thunk: ThunkG,
        private val deeplinkSource: DeeplinkSource,
    ) : StateFactory<Action2> {
        /**
         * The flow is cold, so nothing is read until it is collected; each first() suspends until
         * its source yields a value.
         */
        fun execute(request: DefaultRequest): Flow<Msg> = flow {
            val deeplinkFlag = deeplinkSource().first()
            val thunkResult = (thunk() as Flow<SupportedMediationPlatform>).first()
            val message = ShowAdsRequestedMsg(deeplinkFlag, thunkResult)
            emit(message)
        }

        override fun createState(action: Action2): Flow<Msg> {
            // Callers must pass the DefaultRequest object; any other Action2 fails this cast.
            return execute(action as DefaultRequest)
        }
    }
}
