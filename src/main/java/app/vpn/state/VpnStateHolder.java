package app.vpn.state;

import actions.VpnAction;
import app.providers.ConfigProvider;
import app.providers.EventListener2;
import velvevio.Flow2;
import velvevio.MutableValueFlow;
import velvevio.StateFlowFactory;

public final class VpnStateHolder implements ConfigProvider, EventListener2 {
    /**
     * Holds VpnAction.Default's default until the first onEvent; getConfig returns this same
     * object typed as Flow2.
     */
    private final MutableValueFlow<VpnAction> state =
            StateFlowFactory.create(VpnAction.Default.getDefault());
    private final Flow2<VpnAction> stateFlow = state;

    @Override
    public void onEvent(VpnAction value) {
        this.state.tryEmit(value);
    }

    @Override
    public Flow2<VpnAction> getConfig() {
        return stateFlow;
    }
}
