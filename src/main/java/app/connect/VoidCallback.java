/*
 * Untyped no-argument Kotlin function type with no members of its own.
 */
package app.connect;

import kotlin.jvm.functions.Function0;

public interface VoidCallback extends Function0 {
}
