/*
 * Turns an ActionMapper into a suspending one-argument function that maps the refresh action
 * against the advertising placements config key and returns the first value of that flow.
 */
package advertising;

import actions.RefreshAction;
import app.advertising.config.AdvertisingPlacementsConfigKey;
import app.remoteconfig2.ActionMapper;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowKt;

final class EgWrapperA implements FunctionFactoryB {
    private final ActionMapper source;

    public EgWrapperA(ActionMapper source) {
        this.source = source;
    }

    public Object run(Continuation continuation) {
        // Suspends until the mapped flow emits once; if the flow ends without emitting, first
        // throws instead.
        return FlowKt.first(this.source.map(RefreshAction.instance, AdvertisingPlacementsConfigKey.INSTANCE), continuation);
    }

    @Override
    public Object invoke(Object obj) {
        return run((Continuation) obj);
    }
}
