/*
 * Builds one CombinedMsg from the messages of every child factory, kept in list order.
 */
package semantics

import app.events5.CombinedMsg
import app.events5.MessageFunction

data class CombinedMsgFactory(val value: List<MsgFactory>) :
    MsgFactory() {
    override suspend fun create(
        h: ConsentStatusProvider,
        context: Any?,
    ): MessageFunction<*> = CombinedMsg(
        value.map {
            // Each child gets the same h and context and is awaited before the next starts.
            it.create(
                h,
                context,
            )
        }
    )
}
