/*
 * Adds no members to Action2; it only gives that type another name.
 */
package app.command2;

import app.events5.Action2;

public interface ActionContract extends Action2 {
}
