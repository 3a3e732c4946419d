/*
 * Stateless singleton Query; callers use the shared instance since construction is private.
 */
package actions;

import app.functional.Query;

public final class OpenAction implements Query {
    public static final OpenAction instance = new OpenAction();

    private OpenAction() {}
}
