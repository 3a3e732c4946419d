/*
 * Zero-argument Kotlin function type adding no members of its own.
 */
package callback;

import kotlin.jvm.functions.Function0;

public interface VoidAction extends Function0 {
}
