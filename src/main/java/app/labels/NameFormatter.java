/*
 * Produces title and subtitle strings for a given ConnectionState2.
 */
package app.labels;

import app.vpn.connection.ConnectionState2;

public interface NameFormatter {
    String getSubtitle(ConnectionState2 connectionStateValue);

    String getTitle(ConnectionState2 connectionStateValue);
}
