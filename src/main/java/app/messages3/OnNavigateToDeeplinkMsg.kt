/*
 * A message that pairs the current context with a navigation command for the deep link, built from
 * its screen spec wrapped in ActionLogger.
 */
package app.messages3

import app.session4.NavigateCmdHandler
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import model.MessageContext
import app.router.ActionLogger
import app.router.screenSpec

data class OnNavigateToDeeplinkMsg(val link: String) : MessageFunction<MessageContext> {
    override fun invoke(context: MessageContext): Update =
        context.with(
            NavigateCmdHandler(ActionLogger(screenSpec(link)))
        )
}
