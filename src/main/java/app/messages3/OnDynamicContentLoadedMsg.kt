/*
 * A message that replaces the context's config with the loaded content and returns the resulting
 * state as an update.
 */
package app.messages3

import app.dynamiccontent.entity.Element as ConfigKey
import app.events5.MessageFunction
import app.events5.Update
import app.events5.update as updateState
import model.MessageContext

data class OnDynamicContentLoadedMsg(val content: ConfigKey) : MessageFunction<MessageContext> {
    override fun invoke(context: MessageContext): Update =
        context.copy(config = content).updateState()
}
