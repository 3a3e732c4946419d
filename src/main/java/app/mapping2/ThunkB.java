/*
 * Declares a no-argument function subtype that adds no members of its own.
 */
package app.mapping2;

import kotlin.jvm.functions.Function0;

public interface ThunkB extends Function0 {
}
