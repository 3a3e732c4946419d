/*
 * Stateless singleton Query; the private constructor leaves instance as the only object.
 */
package actions;

import app.functional.Query;

public final class DismissAction implements Query {
    public static final DismissAction instance = new DismissAction();

    private DismissAction() {}
}
