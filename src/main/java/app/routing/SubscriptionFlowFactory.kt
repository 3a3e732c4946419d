package app.routing

import app.result.Loadable
import app.result.Reducer
import app.result.Status

object SubscriptionFlowFactory {

    /** [value] resolved by the first of [handlers] (PluggableHandlerWithContextSpec) that takes it. */
    @JvmStatic
    fun create(reducer: Reducer, handlers: List<*>, value: Status.Pending): Loadable<*> =
        requireNotNull(handlers.filterIsInstance<PluggableHandlerWithContextSpec>().firstOrNull { it.matcher(value) }) {
            "No handler is registered for $value"
        }.handler(reducer, value)
}
