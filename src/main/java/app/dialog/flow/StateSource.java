/*
 * Raw zero-argument Kotlin function type whose result is a plain Object.
 */
package app.dialog.flow;

import kotlin.jvm.functions.Function0;

public interface StateSource extends Function0 {
}
