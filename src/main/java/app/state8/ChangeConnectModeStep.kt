package app.state8

import app.model2.ConnectMode

/**
 * The step of a connect mode change asked for while connected: it holds the mode picked until the reconnect
 * confirmation's answer (OnCurrentConnectModeUpdateRequestedMsg, OnReconnectConfirmationResultMsg) and the stored
 * mode's update (OnConnectModeStateUpdatedMsg, ReconnectionOnConnectModeStateUpdatedCmd).
 */
data class ChangeConnectModeStep(val connectMode: ConnectMode) : Step {
    fun connectMode(): ConnectMode = connectMode
}

/** The name OnReconnectConfirmationResultMsg gives the step. */
typealias ConnectModeOperation = ChangeConnectModeStep
