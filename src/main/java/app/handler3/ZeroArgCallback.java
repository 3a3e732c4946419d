/*
 * Raw zero-argument Kotlin function type whose result is a plain Object.
 */
package app.handler3;

import kotlin.jvm.functions.Function0;

public interface ZeroArgCallback extends Function0 {
}
