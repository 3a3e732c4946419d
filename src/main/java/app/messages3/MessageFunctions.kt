package app.messages3

import analytics3.AnalyticsEvents
import app.events5.MessageFunction
import model.MessageContext

/** The messages that the content's named actions send. */
object MessageFunctions {
    /** A click on the content's button [name]: logs the button's click, as a link's click in the content is logged. */
    fun byName(name: String): MessageFunction<MessageContext> = OnLogAnalyticsEventMsg(AnalyticsEvents.buttonClick(name))
}
