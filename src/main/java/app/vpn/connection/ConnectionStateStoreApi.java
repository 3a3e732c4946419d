/*
 * Extends Modifier without adding members, so it only narrows the type.
 */
package app.vpn.connection;

import analytics3.Modifier;

public interface ConnectionStateStoreApi extends Modifier {
}
