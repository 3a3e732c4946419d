/*
 * Names a Kotlin no-argument function returning Unit so Java code can implement it.
 */
package app.callbacks4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ZeroArgFunction extends Function0<Unit> {
}
