package viewmodel.resolve

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

/**
 * Starts from a mutable copy of the values from createParameters' values, or an empty list when the
 * factory or its result is null.
 */
class ViewModelResolver(
    createParameters: (() -> ParametersHolder?)?,
    private val store: CreationExtras,
) : ParametersHolder(createParameters?.invoke()?.values?.toMutableList() ?: ArrayList<Any?>()) {

    override fun <T> elementAt(
        i: Int,
        clazz: KClass<*>,
    ): T {
        @Suppress("UNCHECKED_CAST")
        return resolveViewModel(clazz) { super.elementAt<T>(i, clazz) } as T
    }

    override fun <T> getOrNull(clazz: KClass<*>): T? {
        @Suppress("UNCHECKED_CAST")
        return resolveViewModel(clazz) { super.getOrNull<T>(clazz) } as T?
    }

    // A SavedStateHandle is built from the store; every other type uses the default lookup.
    private fun resolveViewModel(clazz: KClass<*>, delegate: () -> Any?): Any? {
        return when (clazz) {
            SavedStateHandle::class -> store.createSavedStateHandle()
            else -> delegate()
        }
    }
}
