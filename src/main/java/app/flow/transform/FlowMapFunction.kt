package app.flow.transform

import app.result.Loadable
import app.result.Reducer
import app.result.Status
import app.routing.Source

interface FlowMapFunction<A> : Source<Reducer, A, Loadable<Status>> {
    
    class NoOpFlowMapFunction : FlowMapFunction<Status.Event> {
        override fun invoke(
            reducer: Reducer,
            action: Status.Event
        ): Loadable<Status> {
            // Invoking this always throws, so it must only be passed where it is never called.
            throw IllegalStateException("No Op")
        }
    }
    
    companion object FlowMapFunctionFactory {
        fun create(
            open: List<Any>
        ): FlowMapFunction<Status.Event> {
            return MeasurePolicyWrapper(open)
        }
        
        /**
         * Every call is forwarded unchanged to way, with the reducer and action as received.
         */
        fun wrap(way: FlowMapFunction<Status.Event>): Reducer {
            return Reducer.of { reducer, action ->
                way.invoke(reducer, action)
            }
        }
    }
}
