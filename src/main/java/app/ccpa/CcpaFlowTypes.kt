package app.ccpa

import app.events5.Msg

/** The messages the CCPA dialog's commands feed back to its store. */
typealias Event4 = Msg

/** Resets the CCPA flow once the validated dialog is left. */
fun interface ResetInvoker {
    suspend operator fun invoke()
}
