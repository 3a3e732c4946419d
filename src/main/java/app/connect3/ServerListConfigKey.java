/*
 * A shared Identifiable whose getId returns one fixed string; the private constructor keeps
 * instance as the only object.
 */
package app.connect3;

import app.tags.Identifiable;

public final class ServerListConfigKey implements Identifiable {
    private static final String ID = "server_list_config_v1";
    public static final ServerListConfigKey instance = new ServerListConfigKey();

    private ServerListConfigKey() {
    }

    @Override
    public String getId() {
        return ID;
    }
}
