package app.flow.transform

import app.result.Action
import app.result.Flows
import app.result.Loadable
import app.result.Reducer
import app.result.Status

class FlowMapper : FlowMapFunction<Action> {

    override fun invoke(reducer: Reducer, action: Action): Loadable<Status> {

        // The action's status is reduced once. Each status that produces is then reduced again,
        // and flatten collapses the nested Loadable into one.
        val mapped = Flows.mapLoadable(reducer.reduce(action.status())) { status ->
            reducer.reduce(status)
        }

        return Flows.flatten(mapped)

    }

}
