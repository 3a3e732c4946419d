/*
 * Stateless singleton Query, reachable only through instance because the constructor is private.
 */
package actions;

import app.functional.Query;

public final class RefreshAction implements Query {
    public static final RefreshAction instance = new RefreshAction();

    private RefreshAction() {}
}
