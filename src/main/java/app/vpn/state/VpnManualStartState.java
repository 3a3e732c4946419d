package app.vpn.state;

import app.providers.StateProvider;
import app.providers.UpdateListener;
import app.service.command.ServiceCommand.Start.ConnectionStartReason;
import velvevio.Flow3;
import velvevio.MutableValueFlow;
import velvevio.StateFlowFactory;

public final class VpnManualStartState implements StateProvider, UpdateListener {
    /**
     * Starts as USER_MANUAL, so getState has a value before the first onUpdate call.
     */
    private final MutableValueFlow<ConnectionStartReason> state =
            StateFlowFactory.create(ConnectionStartReason.USER_MANUAL);

    @Override
    public void onUpdate(ConnectionStartReason value) {
        this.state.setValue(value);
    }

    @Override
    public Flow3<ConnectionStartReason> getState() {
        // The mutable flow itself is returned, typed as Flow3.
        return this.state;
    }
}
