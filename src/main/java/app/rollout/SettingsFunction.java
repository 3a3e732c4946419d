package app.rollout;

import kotlin.jvm.functions.Function1;

/**
 * Marker type over Function1; adds no members of its own.
 */
public interface SettingsFunction extends Function1 {
}
