package app.router

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlin.reflect.KClass

/**
 * The results that [screen] hands back to this router's host. A screen with no result handler in
 * the program (its module not loaded) has none to give: the flow is empty instead of the
 * resolver's error.
 */
fun Router.results(screen: KClass<*>): Flow<Any?> =
    try {
        getResult(screen)
    } catch (notRegistered: IllegalArgumentException) {
        emptyFlow()
    }
