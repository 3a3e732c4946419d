/*
 * Reduces an action's status, then reduces each loaded status again and merges the nested results.
 */
package app.flow.transform

import app.result.Action
import app.result.flatten
import app.result.mapLoadable
import app.result.Loadable
import app.result.Reducer
import app.result.Status

class FlowMapper : FlowMapFunction<Action> {

    override fun invoke(reducer: Reducer, action: Action): Loadable<*> {

        // Each inner reduce returns its own Loadable, hence the flatten below.
        val mapped = mapLoadable(reducer.reduce(action.status())) { status ->
            reducer.reduce(status as Status<*>)
        }

        return flatten(mapped)

    }

}
