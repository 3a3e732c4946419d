/*
 * Stateless singleton Capability whose only behavior of its own is a fixed toString name.
 */
package capabilities;

import engine.Capability;

public final class WebSocketCapability
    implements Capability
{
    public static final WebSocketCapability INSTANCE = new WebSocketCapability();

    private WebSocketCapability()
    {
    }

    @Override
    public String toString()
    {
        return "WebSocketCapability";
    }
}
