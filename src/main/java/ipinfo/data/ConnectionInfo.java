/*
 * Read-only contract for connection settings; port and timeout are boxed Integers, so
 * implementations can return null for them.
 */
package ipinfo.data;

import ip.entities.IpCoordinate;

public interface ConnectionInfo {
    Integer getPort();

    String getHost();

    String getUsername();

    String getPassword();

    Integer getTimeout();

    String getProfileName();

    String getServerAddress();

    String getConnectionType();

    IpCoordinate getLocation();

    String getCountryCode();
}
