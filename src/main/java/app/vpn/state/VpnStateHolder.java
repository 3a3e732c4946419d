package app.vpn.state;

import app.vpn.VpnAction;
import app.providers.ConfigProvider;
import app.providers.EventListener2;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VpnStateHolder implements ConfigProvider, EventListener2 {
    /**
     * Holds the empty action (VpnAction.empty()) until the first onEvent; getConfig returns this same
     * object typed as StateFlow.
     */
    private final MutableStateFlow<VpnAction> state =
            StateFlowKt.MutableStateFlow(VpnAction.empty());
    private final StateFlow<VpnAction> stateFlow = state;

    @Override
    public void onEvent(VpnAction value) {
        this.state.tryEmit(value);
    }

    @Override
    public StateFlow<VpnAction> getConfig() {
        return stateFlow;
    }
}
