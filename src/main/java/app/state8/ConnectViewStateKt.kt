package app.state8

import app.ui.resources.StringRes
import app.vpn.connection.ConnectionState2

/**
 * Maps the running [ConnectViewState.operation] onto the shown connection state:
 * a pending decision shows as connecting, a running stage as loading,
 * anything else keeps [ConnectViewState.connectionState].
 */
internal fun ConnectViewState.toConnectionState(): ConnectionState2 = when (operation) {
    is Step.Decision -> ConnectionState2.Connecting

    is Step.Stage.DataCollectionStage,
    is Step.Stage.ConditionCheckStage,
    is Step.Stage.LoadingStage -> ConnectionState2.Loading

    else -> connectionState
}

/**
 * Any step that is not IdleStep, including a pending Decision, counts as busy.
 */
internal fun ConnectViewState.isIdle(): Boolean {
    return operation == Step.IdleStep.INSTANCE
}

/**
 * Only an empty host gives the empty hint; a host of only spaces counts as set.
 */
internal fun ConnectViewState.getServerHintRes(): Int {
    return if (currentServer.host.isEmpty()) {
        StringRes.serverHintEmpty
    } else {
        StringRes.serverHintSet
    }
}
