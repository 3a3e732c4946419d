package app.navigation2

import app.router.Marker

/**
 * The confirmations that the confirmation dialog (DisconnectConfirmFragment) asks for; each is the
 * marker of its route, and the dialog hands the user's [Result] back to the screen that asked.
 */
sealed interface ConfirmationType : Marker {
    /** The dialog's state before the screen it shows is known. */
    data object UnknownConfirmation : ConfirmationType

    /** The answer: Ok takes the action the dialog names, Cancel leaves things as they are. */
    sealed interface Result {
        data object Ok : Result

        data object Cancel : Result
    }
}

/** Reconnect in the connect mode just picked: asked while connected (OnCurrentConnectModeUpdateRequestedMsg). */
data object ReconnectConfirmation : ConfirmationType
