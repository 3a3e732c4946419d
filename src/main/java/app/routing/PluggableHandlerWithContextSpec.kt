/*
 * Pairs a handler with a predicate that decides which values the handler accepts.
 */
package app.routing

import kotlin.reflect.KClass

data class PluggableHandlerWithContextSpec(
    val handler: PluggableHandlerWithContext,
    val matcher: (Any) -> Boolean,
) {

    /**
     * This matcher accepts any value that is an instance of kc, including subclasses.
     */
    constructor(kc: KClass<*>,  handler: PluggableHandlerWithContext) : this(
        handler = handler,
        matcher = kc::isInstance
    )
}
