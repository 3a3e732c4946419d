@file:JvmName("TransformUtils")

package app.transform

import app.result.Loadable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform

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

/**
 * The value of dest: the item of its first option whose condition holds, followed as the
 * conditions change; nothing is emitted while none holds.
 */
fun <T> Transformer.applyTransformList(dest: ListObservable<T>): Flow<T> =
    combine(dest.items.map { applyTransform(it.param) }) { it.toList() }
        .transform { holds ->
            dest.items.zip(holds).firstOrNull { it.second }?.let { emit(it.first.item) }
        }
