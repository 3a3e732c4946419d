/*
 * Marker type for a one-argument Kotlin function; it adds no members to Function1.
 */
package app.connection;

import kotlin.jvm.functions.Function1;

public interface Mapper extends Function1 {
}
