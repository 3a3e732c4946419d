package app.messages3

import analytics3.Event
import commands.LogScreenAnalyticsEventCmd
import app.events5.MessageFunction
import app.events5.Update
import events.with
import model.MessageContext
import uri.ContentUri

data class OnLogAnalyticsEventMsg(val event: Event) : MessageFunction<MessageContext> {
    /**
     * The screen name is "Dynamic_" followed by the parsed content URI of the current screen.
     */
    override fun invoke(context: MessageContext): Update =
        context.with(
            LogScreenAnalyticsEventCmd(
                "Dynamic_" + ContentUri.parse(context.currentScreen.content),
                event
            )
        )
}
