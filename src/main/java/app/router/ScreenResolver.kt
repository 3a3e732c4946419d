/*
 * Looks up a screen spec by class and argument and invokes its handler with the same class,
 * argument and context.
 */
package app.router

import kotlin.reflect.KClass

/**
 * Возвращает реализацию навигации для заданного экрана
 */
internal class ScreenResolver(private val entries: List<ScreenSpec>) {

    private fun findHandler(screenClass: KClass<*>, arg: String): ResultFunction {
        // The first matching entry wins, so duplicate specs later in the list are never used; no
        // match throws IllegalArgumentException.
        val screenSpec = entries.firstOrNull {
            it.screenClass == screenClass && it.argsMapper(arg) as Boolean
        }
        return requireNotNull(screenSpec) {
            "Screen handler for ${screenClass.qualifiedName}:${arg} is not available. " +
                    "Did you forget to initialize it?"
        }.handler
    }

    fun resolve(
        screenClass: KClass<*>,
        arg: String,
        context: WaitRequest
    ) = findHandler(screenClass, arg)(screenClass, arg, context)
}
