/*
 * Zero-argument function type whose result is a Boolean flag.
 */
package app.dialog.flow;

import kotlin.jvm.functions.Function0;

public interface BooleanStateSource extends Function0<Boolean> {
}
