/*
 * Marker type for a Kotlin three-argument function that adds no methods.
 */
package app.router;

import kotlin.jvm.functions.Function3;

public interface ResultFunction
    extends Function3
{
}
