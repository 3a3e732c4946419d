package viewmodel.resolve

import androidx.lifecycle.Z_2
import androidx.lifecycle.c0_2
import kotlin.reflect.KClass

/**
 * Starts from a mutable copy of the values from createParameters' e(), or an empty list when the
 * factory or its result is null.
 */
class ViewModelResolver(
    createParameters: (() -> pv.a_2?)?,
    private val store: j0.a_2,
) : pv.a_2(createParameters?.invoke()?.e()?.toMutableList() ?: ArrayList<Any>()) {

    override fun a(
        index: Int,
        clazz: KClass<*>,
    ): Any? {
        return resolveViewModel(clazz) { super.a(index, clazz) }
    }

    override fun d(clazz: KClass<*>): Any? {
        return resolveViewModel(clazz) { super.d(clazz) }
    }

    // Z_2 is built from the store; every other type uses the default lookup.
    private fun resolveViewModel(clazz: KClass<*>, delegate: () -> Any?): Any? {
        return when (clazz) {
            Z_2::class -> c0_2.b(store)
            else -> delegate()
        }
    }
}
