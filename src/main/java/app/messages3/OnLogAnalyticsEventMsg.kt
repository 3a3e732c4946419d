package app.messages3

import analytics3.Event
import app.session4.LogAnalyticsEventCmd as LogScreenAnalyticsEventCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import model.MessageContext
import uri.Uri as ContentUri

data class OnLogAnalyticsEventMsg(val event: Event) : MessageFunction<MessageContext> {
    /**
     * The screen name is "Dynamic_" followed by the content URI of the current screen.
     */
    override fun invoke(context: MessageContext): Update =
        context.with(
            LogScreenAnalyticsEventCmd(
                "Dynamic_" + ContentUri.getStringOrEmpty(context.currentScreen.content),
                event
            )
        )
}
