/*
 * A message that pairs the current context with a command to navigate the given nav host to the
 * screen spec built from the deep-link string, wrapped in ActionLogger.
 */
package app.messages3

import app.session4.NavigateInNavHostCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import model.MessageContext
import app.navigation4.NavigationTarget as NavHostId
import app.router.ActionLogger
import app.router.screenSpec

data class OnNavigateNavHostToDeeplinkMsg(val navHostId: NavHostId, val link: String) :
    MessageFunction<MessageContext> {
    override fun invoke(context: MessageContext): Update {
        return context.with(NavigateInNavHostCmd(navHostId, ActionLogger(screenSpec(link))))
    }
}
