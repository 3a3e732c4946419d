/*
 * Stateless singleton Capability reached through INSTANCE; the private constructor prevents other
 * instances, so an identity comparison is enough to recognize it.
 */
package capabilities;

import engine.Capability;

public final class WebSocketExtensionsCapability
    implements Capability
{
    public static final WebSocketExtensionsCapability INSTANCE = new WebSocketExtensionsCapability();

    private WebSocketExtensionsCapability()
    {
    }

    @Override
    public String toString()
    {
        return "WebSocketExtensionsCapability";
    }
}
