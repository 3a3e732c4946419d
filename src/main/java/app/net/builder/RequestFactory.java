/*
 * Builds a MetricsMetadata by passing all eight arguments straight to its constructor in the same
 * order, with no checks or defaults, so null handling is left to MetricsMetadata.
 */
package app.net.builder;

import serverlogs.entity.Connectivity;
import serverlogs.entity.ConnectionInfo;
import serverlogs.entity.MetricsMetadata;
import serverlogs.entity.NetworkChange;
import serverlogs.entity.ServerDetails;
import serverlogs.entity.ServerListDetails;

public final class RequestFactory {
    public final MetricsMetadata create(String text, String otherText, long number, Connectivity connectivity, ConnectionInfo connectionInfo, NetworkChange networkChange, ServerDetails serverDetails, ServerListDetails serverListDetails) {
        return new MetricsMetadata(text, otherText, number, connectivity, connectionInfo, networkChange, serverDetails, serverListDetails);
    }
}
