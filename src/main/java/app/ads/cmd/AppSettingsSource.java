/*
 * Marker type: an Action2 that adds no members of its own.
 */
package app.ads.cmd;

import app.events5.Action2;

public interface AppSettingsSource extends Action2 {
}
