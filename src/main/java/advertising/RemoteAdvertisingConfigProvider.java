/*
 * Gives the advertising configuration as the first value that the source's mapped flow emits for
 * the dismiss action and the config key; invoke only delegates to run.
 */
package advertising;

import app.advertising.AdvertisingConfig;
import actions.DismissAction;
import app.advertising.config.AppAdvertisingConfigKey;
import app.remoteconfig2.ActionMapper;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowKt;

final class RemoteAdvertisingConfigProvider implements AdvertisingConfigProvider {
    private final ActionMapper source;

    public RemoteAdvertisingConfigProvider(ActionMapper source) {
        this.source = source;
    }

    /**
     * Java form of a suspend function: the continuation resumes the caller, and the Object
     * returned is either the value or the suspension marker.
     */
    public Object run(Continuation<? super AdvertisingConfig> continuation) {
        // Each call issues a fresh map request with DismissAction; nothing is cached between
        // invocations.
        return FlowKt.first(this.source.map(DismissAction.instance, AppAdvertisingConfigKey.INSTANCE), continuation);
    }

    @Override
    public Object invoke(Continuation<? super AdvertisingConfig> continuation) {
        return run(continuation);
    }
}
