@file:JvmName("FlowCombine")

package app.velvevio

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

// Slots that no flow has filled yet hold EmptySlot; a combined value is only
// passed on once every flow has produced at least one value.
@OptIn(ExperimentalCoroutinesApi::class)
fun <R> combineList(flows: List<Flow<Any?>>, transform: suspend (List<Any?>) -> R): Flow<R> = channelFlow<List<Any?>> {
    // Names the producer scope so that the send inside each launched collector goes to this
    // channel.
    val producer = this
    val slots = Array<Any?>(flows.size) { EmptySlot }

    // With an empty list nothing is launched, so the result completes without emitting.
    flows.forEachIndexed { index, flow ->
        launch {
            flow.collect {
                slots[index] = it
                // toList sends a copy, so later writes to slots do not change a list already sent.
                producer.send(slots.toList())
            }
        }
    }
}.transformLatest {
    // Only the EmptySlot marker counts as unfilled; a null value fills its slot. For two flows,
    // [1, EmptySlot] is dropped and [1, "a"] is passed on.
    if (it.none { it === EmptySlot })
        // A newer list cancels a transform still running for an older one.
        emit(transform(it))
}

fun <R> combineArray(flows: Array<Flow<Any?>>, transform: suspend (List<Any?>) -> R): Flow<R> =
    combineList(flows.toList(), transform)

fun <T1, T2, T3, T4, R> combine4(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R
): Flow<R> = combineArray(arrayOf(flow, flow2, flow3, flow4)) {
    // Each cast holds because slot i is only written by flow i.
    transform(it[0] as T1, it[1] as T2, it[2] as T3, it[3] as T4)
}

fun <T1, T2, T3, R> combine3(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    transform: suspend (t1: T1, t2: T2, t3: T3) -> R
): Flow<R> = combineArray(arrayOf(flow, flow2, flow3)) {
    transform(it[0] as T1, it[1] as T2, it[2] as T3)
}

fun <T1, T2, R> combine2(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (t1: T1, t2: T2) -> R,
): Flow<R> = combineArray(arrayOf(flow, flow2)) {
    transform(it[0] as T1, it[1] as T2)
}

fun <T1, T2, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> =
    combine2(flow, flow2, transform)

// Marks a slot of combineList whose flow has not produced a value yet.
private object EmptySlot
