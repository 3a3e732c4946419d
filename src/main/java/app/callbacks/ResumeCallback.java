/*
 * Untyped no-argument Kotlin function type; callers use Function0's invoke.
 */
package app.callbacks;

import kotlin.jvm.functions.Function0;

public interface ResumeCallback extends Function0 {
}
