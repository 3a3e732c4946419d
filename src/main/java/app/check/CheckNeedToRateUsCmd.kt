package app.check

import app.core.singleton.ConnectionStartedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.core.singleton.MarkerInterface
import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.RateUsStateReceivedMsg
import app.rateus.entities.RatingEnabledScreen
import app.subscription.SubscriptionFlowFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data class CheckNeedToRateUsCmd(
    private val screen: MarkerInterface,
) : MessageHandler<BindingResult, Any> {

    override fun handle(msg: BindingResult): Any {
        return flowFrom(msg as SubscriptionFlowFactory)
    }

    fun flowFrom(f: SubscriptionFlowFactory) = flow {

        // The two reads run one after another, and consent is read only after need arrives.
        // first() throws if a flow ends empty, so no message is emitted.
        val need = f.rateUsSessionHandle().open(screen.reportOf()).first()

        val consent = f.userConsentSessionController().open(screen.reportOf()).first()

        emit(RateUsStateReceivedMsg(need, consent))
    }

    /**
     * This has no else branch, so a new MarkerInterface subtype needs a branch here before it
     * compiles.
     */
    private fun MarkerInterface.reportOf() = when (this) {
        ConnectionStartedReportScreen -> RatingEnabledScreen.CONNECTION_STARTED_REPORT
        is ConnectionStoppedReportScreen -> RatingEnabledScreen.CONNECTION_STOPPED_REPORT
    }
}
