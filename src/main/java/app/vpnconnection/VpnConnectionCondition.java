/*
 * Value object that wraps one VpnConnectionStatus as a BaseTransformer, with equals, hashCode and
 * toString based solely on that status.
 */
package app.vpnconnection;

import app.transform.BaseTransformer;

/**
 * A condition that is triggered based on VpnConnectionStatus.
 */
public final class VpnConnectionCondition extends BaseTransformer {
    private final VpnConnectionStatus connectionStatus;

    public VpnConnectionCondition(VpnConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public final VpnConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VpnConnectionCondition)) {
            return false;
        }
        // Identity comparison: conditions match only when they hold the same status object.
        return this.connectionStatus == ((VpnConnectionCondition) other).connectionStatus;
    }

    public int hashCode() {
        // Uses the status's own hash, so equal conditions hash alike; the status must not be null
        // here.
        return this.connectionStatus.hashCode();
    }

    public String toString() {
        return "VpnConnectionCondition(connectionStatus=" + this.connectionStatus + ')';
    }
}
