/*
 * Subtype of Action2 that adds no members of its own.
 */
package app.ccpa;

import app.events5.Action2;

public interface ItemHandler extends Action2 {
}
