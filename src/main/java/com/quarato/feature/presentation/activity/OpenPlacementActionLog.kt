/*
 * Returns the same fixed OPEN_PLACEMENT action log text as a LogMessageText on every invocation,
 * whatever ActionContext it receives.
 */
package com.quarato.feature.presentation.activity

import logging.ActionContext
import logging.ActionResult
import kotlin.jvm.functions.Function1

internal class OpenPlacementActionLog : Function1<ActionContext, ActionResult.LogMessageText>  {
    override fun invoke(param: ActionContext): ActionResult.LogMessageText =
        ActionResult.LogMessageText("Su_Fenteno OPEN_PLACEMENT Action Called")

}
