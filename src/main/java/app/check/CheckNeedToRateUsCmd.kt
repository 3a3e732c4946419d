/*
 * Looks up, once per collection, whether a rate-us prompt is needed and whether the user
 * consented, for the report screen this command was built with, and emits both as a single
 * RateUsStateReceivedMsg.
 */
package app.check

import app.core.singleton.ConnectionStartedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.core.singleton.MarkerInterface
import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.RateUsStateReceivedMsg
import app.rateus.entities.RatingEnabledScreen
import app.check.PaywallComponent as SubscriptionFlowFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data class CheckNeedToRateUsCmd(
    private val screen: MarkerInterface,
) : MessageHandler<BindingResult, Any> {

    override fun handle(msg: BindingResult): Any {
        return flowFrom(msg as SubscriptionFlowFactory)
    }

    fun flowFrom(f: SubscriptionFlowFactory) = flow {

        // The lookups run in order; first() suspends until the store emits, and throws on an empty
        // one.
        val need = f.sessionStore.open(screen.reportOf()).first() as Boolean

        val consent = f.userProfile.open(screen.reportOf()).first() as Boolean

        emit(RateUsStateReceivedMsg(need, consent))
    }

    /** Any screen but the started report counts as the stopped one. */
    private fun MarkerInterface.reportOf() = when (this) {
        // For example, ConnectionStartedReportScreen sends both lookups to
        // CONNECTION_STARTED_REPORT.
        ConnectionStartedReportScreen -> RatingEnabledScreen.CONNECTION_STARTED_REPORT
        else -> RatingEnabledScreen.CONNECTION_STOPPED_REPORT
    }
}
