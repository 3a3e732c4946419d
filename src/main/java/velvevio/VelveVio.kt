package velvevio

import flowinternal.combineInternal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The returned lambda yields null on every call.
 */
internal fun <T> getNullSupplier(): () -> T? {
    return createNullSupplier()
}

private fun <T> createNullSupplier(): () -> T? = {
        null as T?
}

/**
 * Combines five flows using a [transform] function whenever any of the flows produces values.
 */
fun <T1, T2, T3, T4, T5, R> Flow<T1>.combine5(
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    transform: suspend (T1, T2, T3, T4, T5) -> R,
): Flow<R> {
    // Array order fixes the indices the transform reads: a[0] is this flow and a[4] is flow5. The
    // casts are unchecked, so reordering would pass values to the wrong parameters.
    val flows = arrayOf(this, flow2, flow3, flow4, flow5)
    return object : Flow<R> {
        // Each collect starts a separate combineInternal run over the same flows array.
        override suspend fun collect(collector: FlowCollector<R>) {
            combineInternal(
                collector,
                flows,
                getNullSupplier()
            ) { c, a -> c.emit(transform(a[0] as T1, a[1] as T2, a[2] as T3, a[3] as T4, a[4] as T5)) }
        }
    }
}

/**
 * Combines three flows using a [transform] function whenever any of the flows produces values.
 */
fun <T1, T2, T3, R> Flow<T1>.combine3(
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R,
): Flow<R> {
    // Same index rule as combine5: a[0] through a[2] follow this order.
    val flows = arrayOf(this, flow2, flow3)
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            combineInternal(
                collector,
                flows,
                getNullSupplier()
            ) { c, a -> c.emit(transform(a[0] as T1, a[1] as T2, a[2] as T3)) }
        }
    }
}

/**
 * Combines two flows using a [transform] function whenever any of the flows produces values.
 */
fun <T1, T2, R> Flow<T1>.combine(
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R,
): Flow<R> {
    return combineTwoInternal(this, flow2, transform)
}

/**
 * Builds the flow that combines [flow1] and [flow2] with [transform].
 */
fun <T1, T2, R> combineTwoInternal(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R,
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            combineInternal(
                collector,
                arrayOf(flow1, flow2),
                getNullSupplier()
            ) { c, a -> c.emit(transform(a[0] as T1, a[1] as T2)) }
        }
    }
}
