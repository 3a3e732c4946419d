/*
 * Stateless singleton Query; every caller shares instance because the constructor is private.
 */
package actions;

import app.functional.Query;

public final class CloseAction implements Query {
    public static final CloseAction instance = new CloseAction();

    private CloseAction() {}
}
