/*
 * Marker type for a two-argument Kotlin function; it adds no members to Function2.
 */
package app.connection;

import kotlin.jvm.functions.Function2;

public interface ActionReducer extends Function2 {
}
