/*
 * Zero-argument function type yielding a Boolean, implemented by InverseBooleanStateProvider.
 */
package app.dialog.flow;

import kotlin.jvm.functions.Function0;

public interface InverseBooleanStateSource extends Function0<Boolean> {
}
