/*
 * Converts a ConnectionInfo into an IpInfo and replaces each missing value with a default, so the
 * result holds no null strings or numbers apart from location. Null strings become the empty
 * string, null Integer fields become 0, and location is passed through exactly as returned.
 */
package config.mapper;

import org.jetbrains.annotations.NotNull;

import ip.entities.IpInfo;
import ipinfo.data.ConnectionInfo;

public abstract class ConnectionConfigFactory
{
    @NotNull
    public static final IpInfo create(@NotNull ConnectionInfo info)
    {
        String host = info.getHost();
        if (host == null)
        {
            host = "";
        }

        String profileName = info.getProfileName();
        if (profileName == null)
        {
            profileName = "";
        }

        String credential = info.getPassword();
        if (credential == null)
        {
            credential = "";
        }

        String locationCode = info.getCountryCode();
        if (locationCode == null)
        {
            locationCode = "";
        }

        String user = info.getUsername();
        if (user == null)
        {
            user = "";
        }

        Integer timeoutValue = info.getTimeout();
        // A null timeout becomes 0, so callers cannot tell an unset timeout from an explicit zero.
        int timeoutMs = timeoutValue != null ? timeoutValue.intValue() : 0;

        String remoteAddress = info.getServerAddress();
        if (remoteAddress == null)
        {
            remoteAddress = "";
        }

        String wireType = info.getConnectionType();
        if (wireType == null)
        {
            wireType = "";
        }

        Integer portValue = info.getPort();

        // The arguments are positional, so reordering them would silently swap fields of the same
        // type; host and profileName, for example, are both Strings.
        return new IpInfo
            (
                host,
                profileName,
                info.getLocation(),
                credential,
                locationCode,
                user,
                timeoutMs,
                remoteAddress,
                wireType,
                portValue != null ? portValue.intValue() : 0
            );
    }
}
