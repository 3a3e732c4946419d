/*
 * Substitutes the shared template defaults when the given map is null.
 */
package app.model2;

import java.util.Map;

public abstract class MapDefaults {
    public static final Map orDefaults(Map map) {
        return map == null ? Templates.Companion.getDefaults() : map;
    }
}
