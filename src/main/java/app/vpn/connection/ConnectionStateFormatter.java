/*
 * Reads a ConnectingProgress: the protocol is picked by connectIndex from the connect mode's
 * services list, and the templates map and protocol config map are then read for it. describe
 * prints connecting states from these and falls back to toString for others.
 */
package app.vpn.connection;

import app.connect3.ConnectProtocol;


import kotlin.collections.CollectionsKt;

import kotlin.collections.MapsKt;

public abstract class ConnectionStateFormatter {
    public static final String describe(ConnectState connectState) {
        if (connectState instanceof ConnectingProgress) {
            // Example: 2 retries and no template for the protocol print
            // "Connecting(numberOfRetries = 2, hasConnectConfig = false)".
            return "Connecting(numberOfRetries = " + ((ConnectingProgress) connectState).getNumberOfRetries() + ", hasConnectConfig = " + (getServerTypeName((ConnectingProgress) connectState) != null) + ")";
        }
        return connectState.toString();
    }

    public static final String getServerTypeName(ConnectingProgress connectingProgress) {
        ConnectProtocol protocol = findServerType(connectingProgress);
        if (protocol != null) {
            // looks up the entry under the protocol's serial name
            return (String) connectingProgress.getData().getTemplates().getOrDefault(ConnectProtocol.Companion.serializer().getDescriptor().getElementName(protocol.ordinal()), null);
        }
        return null;
    }

    public static final ConnectProtocol requireServerType(ConnectingProgress connectingProgress) {
        ConnectProtocol protocol = findServerType(connectingProgress);
        if (protocol != null) {
            return protocol;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    public static final ConnectProtocol findServerType(ConnectingProgress connectingProgress) {
        // getOrNull yields null rather than throwing when connectIndex is 2 on a two-item list.
        return (ConnectProtocol) CollectionsKt.getOrNull(connectingProgress.getData().getConnectMode().getServices(), connectingProgress.getConnectIndex());
    }

    public static final int getServerIndex(ConnectingProgress connectingProgress) {
        // Returns the port at portIndex; MapsKt.getValue throws when the protocol has no config,
        // and an out-of-range portIndex throws.
        return ((Number) ((ProtocolConfig) MapsKt.getValue(connectingProgress.getData().getProtocolConfigs(), requireServerType(connectingProgress))).getPorts().get(connectingProgress.getPortIndex())).intValue();
    }

    public static final long getServerPing(ConnectingProgress connectingProgress) {
        return ((ProtocolConfig) MapsKt.getValue(connectingProgress.getData().getProtocolConfigs(), requireServerType(connectingProgress))).getTimeoutMillis();
    }
}
