package semantics

import app.events5.EmptyMsg
import app.events5.MessageFunction

/** The action that does nothing: its message leaves the state as it is. */
object NoOp : MsgFactory() {
    override suspend fun create(h: ConsentStatusProvider, context: Any?): MessageFunction<*> = EmptyMsg.instance
}
