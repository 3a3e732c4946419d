/*
 * Turns the current confirmation screen into a fixed name string.
 */
@file:JvmName("ConfirmationViewStateKt")

package app.state8

import app.navigation2.ConfirmationType
import app.navigation2.ReconnectConfirmation

internal fun ConfirmationViewState.confirmationName(): String {
    // There is no else branch, so every screen value must be matched here.
    return when (screen) {
        ReconnectConfirmation -> "ReconnectConfirmation"
        ConfirmationType.UnknownConfirmation -> "UnknownConfirmation"
    }
}
