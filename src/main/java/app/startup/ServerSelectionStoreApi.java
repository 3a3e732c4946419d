/*
 * Extends Action2 without adding members, so it only narrows the type.
 */
package app.startup;

import app.events5.Action2;

public interface ServerSelectionStoreApi extends Action2 {
}
