package dynamic.bundle

import analytics3.Param
import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Builds an Android [Bundle] from a list of [Param]s, supporting hierarchical parameter structures.
 *
 * A parameter whose data is a List of [Param]s becomes a nested [Bundle].
 *
 * @param context Coroutine context in which the bundle is built (defaults to Default dispatcher)
 * @see Param for parameter definition
 */
class BundleRequestHandler(
    private val context: CoroutineContext = Dispatchers.Default,
) : suspend (List<Param>) -> Bundle {

    /**
     * Constructs a hierarchical Bundle on the configured coroutine context.
     *
     * @param list Parameters to include in the bundle
     * @return Constructed [Bundle] with all parameters
     */
    override suspend fun invoke(list: List<Param>): Bundle {
        // Switches to the configured context so the whole recursive build, nested lists included,
        // runs off the caller's dispatcher.
        return withContext(context) {
            buildBundle(list)
        }
    }

    /**
     * Constructs a Bundle from a list of parameters.
     *
     * Simple values become leaf nodes, while List values become nested Bundles.
     *
     * @param list Parameters to include in the bundle
     * @return Constructed [Bundle] with all parameters
     */
    private fun buildBundle(list: List<Param>): Bundle {
        // Key order is kept. bundleOf puts pairs in turn, so a repeated key keeps its last value.
        // An empty list gives an empty Bundle.
        val pairs = list.map { it.toPair() }
        // bundleOf throws IllegalArgumentException for a value type Bundle cannot hold. Null
        // values are allowed.
        return bundleOf(*pairs.toTypedArray())
    }

    /**
     * Converts a Param to a key-value Pair for Bundle creation.
     *
     * If param.data is a List, recursively builds a nested
     * Bundle. Otherwise, use the value directly.
     *
     * @receiver Param to convert
     * @return Pair with param.key and the converted value
     */
    private fun Param.toPair(): Pair<String, Any?> {
        // Any List is treated as nested Params. The cast is unchecked, so other element types
        // throw ClassCastException once mapped.
        return when (data) {
            is List<*> -> key to buildBundle(data as List<Param>)
            else -> key to data
        }
    }
}
