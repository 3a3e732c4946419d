/*
 * Maps each ServiceProtocol subtype to its ConnectProtocol constant by checking the subtypes in
 * turn.
 */
package app.model2;

import app.connect3.ConnectProtocol;

import kotlin.NoWhenBranchMatchedException;

public abstract class ProtocolMapper {
    public static final ConnectProtocol toConnectProtocol(ServiceProtocol serviceProtocol) {
        if (serviceProtocol instanceof ServiceProtocol.IkeV2Protocol) {
            return ConnectProtocol.IKEV2;
        }
        if (serviceProtocol instanceof ServiceProtocol.OpenVpnTcpProtocol) {
            return ConnectProtocol.OPEN_VPN_TCP;
        }
        if (serviceProtocol instanceof ServiceProtocol.OpenVpnUdpProtocol) {
            return ConnectProtocol.OPEN_VPN_UDP;
        }
        if (serviceProtocol instanceof ServiceProtocol.SuperProtocol) {
            return ConnectProtocol.SUPER;
        }
        if (serviceProtocol instanceof ServiceProtocol.V2rayProtocol) {
            return ConnectProtocol.V2RAY;
        }
        // Reached for null, because instanceof is false for null, and for any other subtype; a new
        // subtype needs its own branch above.
        throw new NoWhenBranchMatchedException();
    }
}
