/*
 * Singleton Query implementation with no members of its own, reached through instance.
 */
package app.launch2;

import app.functional.Query;

public final class NoopHandler implements Query {
    public static final NoopHandler instance = new NoopHandler();

    private NoopHandler() {
    }
}
