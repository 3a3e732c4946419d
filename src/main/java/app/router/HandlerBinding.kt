/*
 * Pairs a class and a content predicate (default true) with a dispatcher.
 */
package app.router

import kotlin.reflect.KClass

class HandlerBinding(
    val kClass: KClass<*>,
    val predicate: (BannerContent) -> Boolean = { true },
    val handler: NavigationDispatcher
)
