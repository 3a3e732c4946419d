/*
 * Marker type for settings that are Identifiable and add no members.
 */
package app.featuretoggle;

import app.tags.Identifiable;

public interface Settings2 extends Identifiable {
}
