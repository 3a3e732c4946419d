/*
 * Looks up a message function by name in MessageFunctions, after h turns the TextData name into
 * text.
 */
package semantics

import app.events5.MessageFunction
import app.messages3.MessageFunctions
import app.textdata.TextData
import app.textdata.toText

data class OnButtonClicked(val name: TextData) : MsgFactory() {
    override suspend fun create(
        h: ConsentStatusProvider,
        context: Any?,
    ): MessageFunction<*> = MessageFunctions.byName(h.toText(name))
}
