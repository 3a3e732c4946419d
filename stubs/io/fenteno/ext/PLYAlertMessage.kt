// Stand-in for the paywall SDK's alert messages.
package io.fenteno.ext

import io.fenteno.models.PLYError

sealed class PLYAlertMessage {
    object InAppSuccess : PLYAlertMessage()
    object InAppSuccessUnauthentified : PLYAlertMessage()
    class InAppError(val error: PLYError, val contentMessage: String) : PLYAlertMessage()
    object InAppDeferred : PLYAlertMessage()
    object InAppRestorationError : PLYAlertMessage()
    object InAppOptionChangedSuccess : PLYAlertMessage()
    object InAppRestorationSuccess : PLYAlertMessage()
}
