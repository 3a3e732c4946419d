/*
 * Declares a one-argument function subtype that adds no members of its own.
 */
package app.mapping2;

import kotlin.jvm.functions.Function1;

public interface StringMapper extends Function1 {
}
