package messaging

import eldador.InAppMessageState

/**
 * Carries the display state of the OneSignal in-app message from the SDK's lifecycle listener into the OneSignal store
 * ([app.analytics2.StateUpdateDispatcher]), from which those who wait for it read it (ads wait until a message is
 * dismissed: [app.analytics2.UserFlowProvider]).
 */
interface InAppMessageChannel {
    fun updateState(subscriptionState: InAppMessageState)

    fun send(value: InAppMessageState) = updateState(value)
}
