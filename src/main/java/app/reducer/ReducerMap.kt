package app.reducer

import app.flow.transform.FlowMapFunction
import app.result.Reducer
import app.routing.PluggableHandlerWithContextSpec

/** A Reducer that gives each pending value to the first of [handlers] that takes it. */
fun map(handlers: List<PluggableHandlerWithContextSpec>): Reducer =
    FlowMapFunction.wrap(FlowMapFunction.create(handlers))
