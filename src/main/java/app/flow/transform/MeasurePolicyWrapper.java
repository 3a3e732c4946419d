/*
 * Adapts the untyped two-argument FlowMapFunction call into a typed measure call. That call hands
 * the Reducer, the stored operations list and the pending status to SubscriptionFlowFactory.create
 * and casts the result to Loadable.
 */
package app.flow.transform;

import java.util.List;

import app.result.Loadable;
import app.result.Reducer;
import app.result.Status;
import app.routing.SubscriptionFlowFactory;

final class MeasurePolicyWrapper implements FlowMapFunction {

    /**
     * Passed unchanged to every create call; the raw List type means element types are not checked
     * here.
     */
    private final List coordinateOperations;

    public MeasurePolicyWrapper(List coordinateOperations) {
        this.coordinateOperations = coordinateOperations;
    }

    public Loadable measure(
            Reducer measurable,
            Status.Pending constraints
    ) {
        return (Loadable) SubscriptionFlowFactory.create(
                measurable,
                coordinateOperations,
                constraints
        );
    }

    @Override
    public Object invoke(Object measurable, Object constraints) {
        // The casts throw ClassCastException unless callers pass a Reducer and a Status.Pending,
        // in that order.
        return measure((Reducer) measurable, (Status.Pending) constraints);
    }
}
