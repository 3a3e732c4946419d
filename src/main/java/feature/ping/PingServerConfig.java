package feature.ping;

import app.tags.Identifiable;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless singleton identified solely by its fixed id; obtain it through INSTANCE, the
 * constructor is private.
 */
public final class PingServerConfig implements Identifiable {
    public static final PingServerConfig INSTANCE;
    @NotNull
    private static final String configId = "ping_server_config";

    private PingServerConfig() {
    }

    @Override
    @NotNull
    public String getId() {
        return configId;
    }

    static {
        PingServerConfig config = new PingServerConfig();
        INSTANCE = config;
    }
}
