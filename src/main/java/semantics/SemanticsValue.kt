package semantics

import app.events5.MessageFunction

/**
 * A message factory that a plug-in adds (outside this package, with the serializer that it
 * registers): its message is what [toMessage] gives for the provider and the action's parameter.
 */
abstract class SemanticsValue : MsgFactory() {
    abstract suspend fun toMessage(provider: ConsentStatusProvider, param: Any): Any?

    override suspend fun create(h: ConsentStatusProvider, context: Any?): MessageFunction<*> =
        toMessage(h, context ?: Unit) as MessageFunction<*>
}
