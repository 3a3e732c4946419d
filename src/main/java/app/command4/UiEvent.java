/*
 * Marker interface that adds no members to Action2.
 */
package app.command4;

import app.events5.Action2;

public interface UiEvent extends Action2 {

}
