package app.messages

import app.connection.command.ReportIllegalStateCmd
import app.events5.Msgs
import app.events5.OneTimeEvent
import app.events5.Update
import app.router.RequestHolder
import app.state8.ConnectViewState
import app.state8.Operation

/**
 * Chainable state update functions used by complex Msg handlers.
 */
internal fun ConnectViewState.withIdleOperation(): ConnectViewState =
    copy(operation = Operation.Idle)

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
internal fun ConnectViewState.ifOperationMatches(
    expectedOperation: Operation,
    update: ConnectViewState.() -> Update,
): Update =
    if (operation == expectedOperation) update()
    else Msgs.createWith(
        state = this,
        command = ReportIllegalStateCmd(
            message = "Expected `$expectedOperation` but was `$operation`",
        ),
    )
