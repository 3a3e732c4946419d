/*
 * Names a Kotlin Function0, a no-argument callable, as a distinct callback type.
 */
package app.dynamic;

import kotlin.jvm.functions.Function0;

public interface Callback extends Function0 {
}
