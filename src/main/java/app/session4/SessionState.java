/*
 * Holds a Requester, a ConnectionSource and a List fixed at construction, implementing
 * BindingResult and exposing each through a getter; the list reference is returned as given, so
 * changes made to it show through.
 */
package app.session4;

import logging.ConnectionSource;
import app.dynamic.Requester;
import app.events5.BindingResult;

import java.util.List;

public final class SessionState implements BindingResult {

    private final Requester user;
    private final ConnectionSource config;
    private final List items;

    public SessionState(Requester user, ConnectionSource config, List items) {
        this.user = user;
        this.config = config;
        this.items = items;
    }

    public final ConnectionSource getConfig() {
        return config;
    }

    public final List getItems() {
        return items;
    }

    public final Requester getUser() {
        return user;
    }
}
