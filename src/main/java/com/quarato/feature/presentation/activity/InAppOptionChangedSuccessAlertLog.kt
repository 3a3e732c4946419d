/*
 * Holds one PLYAlertMessage and, when invoked, returns log text that ends with that alert's
 * contentMessage.
 */
package com.quarato.feature.presentation.activity

import logging.ActionContext
import logging.ActionResult
import io.fenteno.ext.PLYAlertMessage
import kotlin.jvm.functions.Function1

internal class InAppOptionChangedSuccessAlertLog(
    private val message: PLYAlertMessage
) : Function1<ActionContext, ActionResult.LogMessageText> {
    /**
     * The stored message must be a PLYAlertMessage.InAppOptionChangedSuccess; any other subtype
     * makes this cast throw ClassCastException during invoke.
     */
    override fun invoke(param: ActionContext): ActionResult.LogMessageText =
        ActionResult.LogMessageText("Su_Fenteno InAppOptionChangedSuccess AlertMessage ${(message as PLYAlertMessage.InAppOptionChangedSuccess).contentMessage}")
}
