package advertising;

import app.advertising.config.AppAdvertisingConfigKey;
import app.remoteconfig2.ActionMapper;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowKt;

final class EgWrapperB implements FunctionC {
    private final ActionMapper source;

    public EgWrapperB(ActionMapper source) {
        this.source = source;
    }

    public Object run(Continuation continuation) {
        // Each call issues a fresh map request with DismissAction; nothing is cached between
        // invocations.
        return FlowKt.first(this.source.map(DismissAction.INSTANCE, AppAdvertisingConfigKey.INSTANCE), continuation);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Continuation; any other type throws before the mapper is used.
        return run((Continuation) obj);
    }
}
