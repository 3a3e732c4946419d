/*
 * No-argument function type that supplies a flow of Boolean values.
 */
package app.consent;

import kotlin.jvm.functions.Function0;

public interface OnConfirm extends Function0<kotlinx.coroutines.flow.Flow<Boolean>> {
}
