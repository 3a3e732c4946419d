/*
 * After loading, moves from LoadingStage to DataCollectionStage and asks for the connection data.
 * The request id is carried over from the loading stage.
 */
package app.messages

import app.connection.command.ObtainConnectionDataCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.withCommand
import app.state8.ConnectViewState
import app.state8.Step

/**
 * Loaded data required for vpn - now we have to actually connect. Sets stage to
 * DataCollectionStage.
 */
public data class OnVpnDataLoadedMsg(val expectedOperation: Step.Stage.LoadingStage) :
  MessageFunction<ConnectViewState> {
  override operator fun invoke(state: ConnectViewState): Update = buildFlow(state)

  private fun buildFlow(state: ConnectViewState): Update =
    state.ifOperationMatches<Step.Stage.LoadingStage, ConnectViewState>(expectedOperation) {
      // The id comes from the message's expectedOperation, not from the state's operation.
      val newOperation = Step.Stage.DataCollectionStage(expectedOperation.requestId)

      // The same stage object is stored in the state and also passed to ObtainConnectionDataCmd,
      // so both refer to one request.
      it
        .copy(operation = newOperation)
        .withCommand(ObtainConnectionDataCmd(newOperation))
    }
}
