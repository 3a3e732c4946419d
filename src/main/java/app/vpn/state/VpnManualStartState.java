/*
 * Holds the latest connection start reason as a state flow that starts at USER_MANUAL. onUpdate
 * replaces the value, and getState hands out that same flow, so collectors see each new reason.
 * Setting a value equal to the current one emits nothing, because a state flow skips equal values.
 */
package app.vpn.state;

import app.providers.StateProvider;
import app.providers.UpdateListener;
import app.service.command.ServiceCommand.StartConnection.ConnectionStartReason;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VpnManualStartState implements StateProvider, UpdateListener {
    private final MutableStateFlow<ConnectionStartReason> state =
            StateFlowKt.MutableStateFlow(ConnectionStartReason.USER_MANUAL);

    @Override
    public void onUpdate(ConnectionStartReason value) {
        this.state.setValue(value);
    }

    @Override
    public Flow<ConnectionStartReason> getState() {
        // The mutable flow itself is returned, typed as Flow.
        return this.state;
    }
}
