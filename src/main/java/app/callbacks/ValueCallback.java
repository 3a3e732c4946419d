/*
 * Untyped one-argument Kotlin function type with no members beyond Function1.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;

public interface ValueCallback extends Function1 {
}
