/*
 * Adds no members of its own; it only lets screen commands be typed as Action2.
 */
package app.command6;

import app.events5.Action2;

public interface ScreenCommand extends Action2 {
    // Marker interface
}
