/*
 * Declares a function from a Reducer and an action to a Loadable. The factory builds one from a
 * list through an unchecked cast and adapts one into a Reducer that casts each action to
 * Status.Pending.
 */
package app.flow.transform

import app.result.Loadable
import app.result.Reducer
import app.result.Status
import app.routing.Source

interface FlowMapFunction<A> : Source<Reducer, A, Loadable<*>> {
    
    class NoOpFlowMapFunction : FlowMapFunction<Status.Pending> {
        override fun invoke(
            reducer: Reducer,
            action: Status.Pending
        ): Loadable<*> {
            // This variant always throws when invoked, so passing it to wrap yields a Reducer that
            // fails on every call.
            throw IllegalStateException("No Op")
        }
    }
    
    companion object FlowMapFunctionFactory {
        fun create(
            open: List<Any>
        ): FlowMapFunction<Status.Pending> {
            @Suppress("UNCHECKED_CAST")
            return MeasurePolicyWrapper(open) as FlowMapFunction<Status.Pending>
        }
        
        fun wrap(way: FlowMapFunction<Status.Pending>): Reducer {
            return Reducer.companion.of { reducer, action ->
                way.invoke(reducer, action as Status.Pending)
            }
        }
    }
}
