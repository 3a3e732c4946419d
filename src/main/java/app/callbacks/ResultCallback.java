/*
 * Untyped one-argument Kotlin function type that adds nothing to Function1.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;

public interface ResultCallback extends Function1 {
}
