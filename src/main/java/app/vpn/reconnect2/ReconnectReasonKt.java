package app.vpn.reconnect2;

import kotlin.NoWhenBranchMatchedException;

import app.service.command.ServiceCommand;

public abstract class ReconnectReasonKt {
    /**
     * Maps a ConnectionStartReason to the corresponding "connected" event name.
     *
     * @param connectionStartReason The connection start reason to convert to an event name.
     * @return The event name for an always-on start, an IKE reconnection request or an interruption; `null` for a manual start by the user.
     */
    public static final String connectedEventName(ServiceCommand.StartConnection.ConnectionStartReason connectionStartReason) {
        // A null reason throws NullPointerException here, because Java switches on an enum value.
        switch (connectionStartReason) {
            case ALWAYS_ON:
                return "always_on_connected";
            case IKE_RECONNECTION_REQUEST:
                return "ike_reconnection_request_connected";
            case INTERRUPTION:
                return "interruption_occurred_reconnected";
            // A manual start has no event name, so callers must handle null.
            case USER_MANUAL:
                return null;
            default:
                // Reached only by a constant added to the enum without a case here.
                throw new NoWhenBranchMatchedException();
        }
    }
}
