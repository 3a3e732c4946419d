/*
 * A subtype of Kotlin's Function1 that adds no members of its own.
 */
package app.functional;

import kotlin.jvm.functions.Function1;

public interface UnaryFunction extends Function1{
}
