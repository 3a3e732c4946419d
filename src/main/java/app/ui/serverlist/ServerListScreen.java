/*
 * Defines a singleton Marker for the server list screen with equality by type, a fixed hash and a
 * fixed name, plus a two-value state for whether a server has been picked.
 */
package app.ui.serverlist;

import app.enums.EnumList;
import app.enums.EnumListFactory;
import app.router.Marker;

public final class ServerListScreen implements Marker {

    public enum ServerPickState {
        SERVER_PICKED, SERVER_NOT_PICKED;

        /**
         * Holds a list of both constants, built once from values().
         */
        private static final EnumList entries = EnumListFactory.create(values());
    }

    public static final ServerListScreen instance = new ServerListScreen();

    private ServerListScreen() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerListScreen)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 989092300;
    }

    @Override
    public String toString() {
        return "ServerListScreen";
    }
}
