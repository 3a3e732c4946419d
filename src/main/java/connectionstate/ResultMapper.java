/*
 * Copies a ServiceProtocol's port list and timeout into a new ProtocolConfig; the list is passed
 * on as getPorts returns it and is not copied here.
 */
package connectionstate;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.model2.ServiceProtocol;
import app.vpn.connection.ProtocolConfig;

public abstract class ResultMapper
{
    @NotNull
    public static final ProtocolConfig map(@NotNull ServiceProtocol map)
    {
        List targetPorts = map.getPorts();

        int timeoutMillis = map.getTimeout();

        return new ProtocolConfig(targetPorts, timeoutMillis);
    }
}
