/*
 * Advances a connection start from data collection to the action stage. update first checks
 * through ifOperationMatches that the operation equals expectedOperation, and reports an illegal
 * state otherwise. handleDataLoaded then sets ActionStage and navigates to a StartConnection
 * request with reason USER_MANUAL. For non-VIP users that request is combined with an interstitial
 * ad slot.
 */
package app.messages

import app.ads.InterstitialAdSlot
import app.connection.command.ReportIllegalStateCmd
import app.events5.Consumer
import app.router.RequestHolder
import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.state8.ConnectViewState
import app.state8.Step

/**
 * Confirms data collection done for a starting VPN connection.
 */
data class OnConnectionDataLoadedMsg(
    val expectedOperation: Step.Stage.DataCollectionStage,
    val isVipUser: Boolean,
) : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    fun ConnectViewState.update(): Update =
        ifOperationMatches(
            expectedOperation = expectedOperation,
            update = { handleDataLoaded() },
        )

    /**
     * After the equality check the operation equals a DataCollectionStage, so this Stage test is
     * expected to pass. The else branch reports a mismatch naming the Stage class.
     */
    private fun ConnectViewState.handleDataLoaded(): Update =
        if (operation is Step.Stage)
            Msgs.create(
                state = this.copy(
                    operation = Step.Stage.ActionStage.INSTANCE,
                    navigate = EventFactory.create(
                        ActionLogger(
                            ServiceCommand.StartConnection(ServiceCommand.StartConnection.ConnectionStartReason.USER_MANUAL)
                        ),
                    ).applyVipGate(),
                )
            )
        else Msgs.createWith(
            state = this,
            command = ReportIllegalStateCmd(
                message = "Expected `${Step.Stage::class}` but was `$operation`",
            ),
        )

    /**
     * For VIP users the event passes through unchanged. Otherwise withArgument pairs it with an
     * ActionLogger for InterstitialAdSlot.VpnStart.
     */
    private fun Consumer<RequestHolder>.applyVipGate(): Consumer<RequestHolder> =
        if (isVipUser) this
        else app.events5.withArgument(
            this,
            ActionLogger(InterstitialAdSlot.VpnStart),
        )
}
