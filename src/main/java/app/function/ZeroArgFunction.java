/*
 * Kotlin's Function0 under another name, adding no members.
 */
package app.function;

import kotlin.jvm.functions.Function0;

public interface ZeroArgFunction extends Function0 {
}
