/*
 * Suspending factories build a message function from h and a context; Value picks its factory at
 * call time.
 */
package semantics

import app.events5.MessageFunction
import app.result.Status
import app.result.unwrap
import kotlinx.coroutines.flow.first

sealed class MsgFactory {
    /**
     * Overrides inherit the Unit default for context when callers omit it.
     */
    abstract suspend fun create(
        h: ConsentStatusProvider,
        context: Any? = Unit,
    ): MessageFunction<*>

    // Looks up the factory for the given status and delegates to it.
    data class Value(
        val value: Status<MsgFactory>,
    ) : MsgFactory() {
        // Only the first factory from the unwrapped status flow is used, and it gets the same h
        // and context.
        override suspend fun create(
            h: ConsentStatusProvider,
            context: Any?,
        ): MessageFunction<*> = h.checkStatus(value)
            .unwrap()
            .first()
            .create(h, context)
    }
}
