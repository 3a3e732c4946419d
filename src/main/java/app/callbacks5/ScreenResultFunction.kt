package app.callbacks5

import app.router.ResultFunction
import kotlin.reflect.KClass
import navigation.host.FragmentNavHost

/**
 * A [ResultFunction] written with its argument types: the screen class, the argument and the
 * host the result is read on.
 */
interface ScreenResultFunction : ResultFunction {
    fun invoke(kclass: KClass<*>, name: String, navHost: FragmentNavHost): Any?

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        invoke(p1 as KClass<*>, p2 as String, p3 as FragmentNavHost)
}
