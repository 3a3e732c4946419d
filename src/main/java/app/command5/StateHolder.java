/*
 * Action2 subtype that declares no members of its own.
 */
package app.command5;

import app.events5.Action2;

public interface StateHolder extends Action2 {
}
