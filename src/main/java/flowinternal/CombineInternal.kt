package flowinternal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

/**
 * Collects [flows] together into [collector]: once every flow has produced a value, [transform]
 * runs on each new value with the latest values in the order of [flows]. They are copied into the
 * array [arrayFactory] gives, or passed as they are when it gives null.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <R, T> combineInternal(
    collector: FlowCollector<R>,
    flows: Array<out Flow<T>>,
    arrayFactory: () -> Array<T?>?,
    transform: suspend (FlowCollector<R>, Array<T>) -> Unit,
) {
    val combined = combineTransform<Any?, R>(flows.asIterable()) { values ->
        val target = arrayFactory()
        val args = if (target == null) values else values.copyInto(target as Array<Any?>)
        transform(this, args as Array<T>)
    }
    collector.emitAll(combined)
}
