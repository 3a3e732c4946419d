/*
 * Singleton marker that holds the enum of preparation outcomes. The enum builds a static lookup
 * list from all its constants when it is first loaded.
 */
package app.service.command;

import app.enums.EnumList;
import app.enums.EnumListFactory;
import app.router.Marker;

public final class PrepareVpnState implements Marker {
    public static final PrepareVpnState INSTANCE = new PrepareVpnState();

    private PrepareVpnState() {
    }

    public enum PrepareResult {
        PREPARED,
        CANCELED,
        OTHER_VPN_ENABLED,
        NOT_AVAILABLE_LOCKED,
        NOT_AVAILABLE_OTHER;

        private static final EnumList LOOKUP = EnumListFactory.create(values());
    }
}
