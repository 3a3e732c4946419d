/*
 * Holds the PLYPresentationActionParameters of a navigate action and, when invoked, returns log
 * text built from a fixed prefix followed by their url.
 */
package com.quarato.feature.presentation.activity

import logging.ActionContext
import logging.ActionResult
import io.fenteno.ext.PLYPresentationActionParameters
import kotlin.jvm.functions.Function1

internal class NavigateActionLog(
    private val parameters: PLYPresentationActionParameters
) : Function1<ActionContext, ActionResult.LogMessageText> {
    /**
     * The url is concatenated directly after "Called" with nothing in between, so a url "x" gives
     * "...Action Calledx".
     */
    override fun invoke(param: ActionContext): ActionResult.LogMessageText =
        ActionResult.LogMessageText("Su_Fenteno NAVIGATE Action Called" + parameters.url)
}
