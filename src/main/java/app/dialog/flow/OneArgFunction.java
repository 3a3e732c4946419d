/*
 * Raw one-argument Kotlin function type, so its argument and result are plain Object.
 */
package app.dialog.flow;

import kotlin.jvm.functions.Function1;

public interface OneArgFunction extends Function1 {
}
