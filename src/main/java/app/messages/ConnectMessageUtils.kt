package app.messages

import app.connection.command.ReportIllegalStateCmd
import app.events5.Msgs
import app.events5.OneTimeEvent
import app.events5.Update
import app.router.RequestHolder
import app.state8.ConnectViewState
import app.state8.Step

/**
 * Chainable state update functions used by complex Msg handlers.
 */
internal fun ConnectViewState.withIdleOperation(): ConnectViewState =
    copy(operation = Step.IdleStep.INSTANCE)

/**
 * Overwrites navigate, so any navigation event not yet consumed is replaced by this one.
 */
internal fun ConnectViewState.withOperationHandler(
    pendingOperationHandler: RequestHolder,
): ConnectViewState = copy(navigate = OneTimeEvent(pendingOperationHandler))

/**
 * Applies update only when operation equals expectedOperation. On a mismatch the state stays
 * unchanged and the mismatch is reported instead.
 */
internal fun <T : Step, S : ConnectViewState> S.ifOperationMatches(
    expectedOperation: T,
    update: S.(S) -> Update,
): Update =
    if (operation == expectedOperation) update(this)
    else Msgs.createWith(
        state = this,
        command = ReportIllegalStateCmd(
            message = "Expected `$expectedOperation` but was `$operation`",
        ),
    )

/** Clears the running operation: nothing is being connected, disconnected or changed any more. */
internal fun ConnectViewState.withDisconnectOperation(): ConnectViewState = withIdleOperation()

/** The same helpers under the names the Java messages and the qualified callers use. */
object ConnectMessageUtils {
    @JvmStatic
    fun withDisconnectOperation(state: ConnectViewState): ConnectViewState = state.withDisconnectOperation()

    @JvmStatic
    fun withOperationHandler(state: ConnectViewState, handler: RequestHolder): ConnectViewState =
        state.withOperationHandler(handler)

    @JvmStatic
    fun ifOperationMatches(state: ConnectViewState, expected: Step, update: (ConnectViewState) -> Update): Update =
        state.ifOperationMatches(expected) { update(it) }
}
