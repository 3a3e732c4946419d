package app.consent;

import kotlin.jvm.functions.Function0;

/**
 * No-argument source of the stored CCPA token flow.
 */
public interface OnCancel extends Function0<kotlinx.coroutines.flow.Flow<ccpa.CCPAToken>> {
}
