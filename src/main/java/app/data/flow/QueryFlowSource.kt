/*
 * Exposes one key's value from a flow of maps as a loadable result. Each source emission is mapped
 * to the entry under the key. Nulls are dropped and consecutive equal values are skipped before
 * the flow is passed to ResultHelpers.async.
 */
package app.data.flow

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import app.flow.transform.FlowMapFunction
import app.result.Loadable
import app.result.Reducer
import app.result.ResultHelpers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import state.StateValue as QueryKey

class QueryFlowSource(private val source: Flow<*>) : FlowMapFunction<QueryKey> {
    override fun invoke(reducer: Reducer, key: QueryKey): Loadable<*> {
        // Emits the entry stored under the key in each map from the source
        return ResultHelpers.async(
            (object : Flow<Any?> {
                override suspend fun collect(collector: FlowCollector<Any?>) {
                    source.collect(object : FlowCollector<Any?> {
                        override suspend fun emit(value: Any?) {
                            // Every source value must be a Map, or the cast throws. A missing key
                            // yields null, which filterNotNull then drops.
                            collector.emit((value as Map<*, *>)[key.key])
                        }
                    })
                }
            }).filterNotNull().distinctUntilChanged()
        )
    }
}
