/*
 * Marker interface naming a Function0 that adds no members.
 */
package app.callbacks3;

import kotlin.jvm.functions.Function0;

public interface ValueProvider extends Function0 {
}
