/*
 * Pairs a class token with a handler that is built on first access rather than at construction.
 */
package app.routing

import kotlin.reflect.KClass

data class LazyPluggableHandlerWithContextSpec<T : Any>(
    val kClass: KClass<T>,
    val handler: Lazy<T>,
) {

    constructor(
        kc: KClass<T>,
        mode: LazyThreadSafetyMode = LazyThreadSafetyMode.NONE,
        initializer: () -> T,
    ) : this(
        kClass = kc,
        handler = lazy(mode = mode, initializer = initializer)
    )
}
