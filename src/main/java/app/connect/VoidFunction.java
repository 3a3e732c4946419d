/*
 * No-argument Kotlin function type; it adds nothing to Function0.
 */
package app.connect;

import kotlin.jvm.functions.Function0;

public interface VoidFunction extends Function0 {
}
