/*
 * Transforms Loadable results whether they are ready now or arrive later. Each function acts on a
 * Sync value at once, and for Async builds a new Flow around the source. mapLoadable, flatten and
 * onEach work on one Loadable; combine and combineWith merge two, and fall back to a combined Flow
 * when either side is Async. Work for Async results runs only when the returned Flow is collected.
 */
package app.result

import app.velvevio.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

fun mapLoadable(loadable: Loadable<*>, transform: (Any?) -> Any?): Loadable<*> = when (loadable) {
    is Loadable.Sync -> Loadable.Sync(value = transform.invoke(loadable.value))
    is Loadable.Async -> Loadable.Async(
        value = object : Flow<Any?> {
            // Each collect of the returned flow collects the source again, passing every emission
            // through MapCollector so that transform runs once per element.
            override suspend fun collect(collector: FlowCollector<Any?>) {
                loadable.value.collect(
                    MapCollector(
                        collector = collector,
                        transform = transform,
                    ),
                )
            }
        },
    )
}

fun combine(
    loadable1: Loadable<*>,
    loadable2: Loadable<*>,
    function: (Any?, Any?) -> Any?,
): Loadable<*> {
    return combineWith(
        loadable1 = loadable1,
        loadable2 = loadable2,
        function = function,
    )
}

/**
 * A Sync must hold a Loadable, which is returned as it is; any other value makes the cast throw
 * ClassCastException. For Async, flatMapLatest cancels the previous inner flow whenever the outer
 * flow emits a new Loadable.
 */
fun flatten(loadable: Loadable<*>): Loadable<*> = when (loadable) {
    is Loadable.Sync -> (loadable.value as Loadable<*>)
    is Loadable.Async -> {
        Loadable.Async(
            value = loadable.value.flatMapLatest { currentLoadable: Any? ->
                ResultHelpers.unwrap(currentLoadable as Loadable<*>)
            },
        )
    }
}

fun onEach(loadable: Loadable<*>, function: (Any?) -> Unit): Loadable<*> {
    return when (loadable) {
        is Loadable.Async -> {
            Loadable.Async(
                value = loadable.value.onEach(function),
            )
        }

        is Loadable.Sync -> {
            // The callback runs here exactly once, and the same Sync is returned unchanged.
            function.invoke(loadable.value)

            loadable
        }
    }
}

fun combineWith(
    loadable1: Loadable<Any?>,
    loadable2: Loadable<Any?>,
    function: (Any?, Any?) -> Any?,
): Loadable<Any?> {
    // Only when both are Sync is function called at once, on their values.
    return if (ResultHelpers.isSync(loadable1) && ResultHelpers.isSync(loadable2)) {
        Loadable.Sync(
            value = function.invoke(
                (loadable1 as Loadable.Sync<Any?>).value,
                (loadable2 as Loadable.Sync<Any?>).value,
            ),
        )
    } else {
        Loadable.Async(
            value = combine(
                ResultHelpers.unwrap(loadable1),
                ResultHelpers.unwrap(loadable2),
            ) { a: Any?, b: Any? -> function(a, b) },
        )
    }
}

private class MapCollector<in T, R>(
    private val collector: FlowCollector<R>,
    private val transform: (T) -> R,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(transform(value))
    }
}
