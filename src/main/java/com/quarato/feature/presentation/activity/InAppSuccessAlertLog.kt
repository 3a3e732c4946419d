/*
 * Holds one PLYAlertMessage and, when invoked with an ActionContext, returns success-alert log
 * text that ends with that alert's contentMessage.
 */
package com.quarato.feature.presentation.activity

import logging.ActionContext
import logging.ActionResult
import io.fenteno.ext.PLYAlertMessage
import kotlin.jvm.functions.Function1

internal class InAppSuccessAlertLog(
    private val message: PLYAlertMessage
) : Function1<ActionContext, ActionResult.LogMessageText> {
    /**
     * contentMessage is read each time invoke runs, so the text reflects the alert as it is at the
     * time of the call.
     */
    override fun invoke(param: ActionContext): ActionResult.LogMessageText =
        ActionResult.LogMessageText("Su_Fenteno InAppSuccess AlertMessage ${message.contentMessage}")
}
