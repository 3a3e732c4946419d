// Stand-in for the paywall SDK's alert messages.
package io.fenteno.ext

import io.fenteno.models.PLYError

sealed class PLYAlertMessage(open val contentMessage: String = "") {
    object InAppSuccess : PLYAlertMessage()
    object InAppSuccessUnauthentified : PLYAlertMessage()
    class InAppError(val error: PLYError, override val contentMessage: String) : PLYAlertMessage(contentMessage)
    object InAppDeferred : PLYAlertMessage()
    object InAppRestorationError : PLYAlertMessage()
    object InAppOptionChangedSuccess : PLYAlertMessage()
    object InAppRestorationSuccess : PLYAlertMessage()
}
