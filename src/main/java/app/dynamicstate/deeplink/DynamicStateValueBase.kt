/*
 * Base for update entities that carry a fixed ref and value; toMessage ignores both of its
 * arguments and wraps the pair in an update message.
 */
package app.dynamicstate.deeplink

import app.state.OnUpdateDynamicStateValueMsg as UpdateDynamicStateMessage
import semantics.ConsentStatusProvider
import semantics.SemanticsValue

sealed class DynamicStateValueBase: SemanticsValue() {
    abstract val ref: String
    abstract val value: Any

    override suspend fun toMessage(provider: ConsentStatusProvider, param: Any): Any? {
        return UpdateDynamicStateMessage(ref, value)
    }
}
