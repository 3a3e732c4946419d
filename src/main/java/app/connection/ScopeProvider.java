/*
 * Exposes one Flow through getScope; ConnectionStateStore implements it with a read-only view of
 * its state flow.
 */
package app.connection;

import kotlinx.coroutines.flow.Flow;

public interface ScopeProvider {
    Flow getScope();
}
