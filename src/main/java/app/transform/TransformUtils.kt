@file:JvmName("TransformUtils")

package app.transform

import app.result.Loadable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Transforms dest with this transformer and unwraps the resulting Loadable into a flow: an Async
 * result is its flow, a Sync one a flow of its single value.
 */
@Suppress("UNCHECKED_CAST")
fun Transformer.applyTransform(dest: BooleanParam): Flow<Boolean> =
    when (val result = transform(dest) as Loadable<Boolean>) {
        is Loadable.Async -> result.value
        is Loadable.Sync -> flowOf(result.value)
    }
