package app.builders

import kotlin.reflect.KClass

/**
 * Builds a new instance of [type] through its no-argument constructor and lets [configure] fill it
 * in from the marker it is built for.
 */
class BuilderMapper<M, T>(
    private val type: KClass<*>,
    private val configure: (M, T) -> Unit,
) : (M) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(marker: M): T {
        val instance = type.java.getDeclaredConstructor().newInstance() as T
        configure(marker, instance)
        return instance
    }
}
