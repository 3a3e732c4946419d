/*
 * Zero-argument function type that returns a Flow of Boolean.
 */
package app.flow3;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface TokenFlowProvider extends Function0<Flow<Boolean>> {
}
