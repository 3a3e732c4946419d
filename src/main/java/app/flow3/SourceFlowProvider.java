/*
 * Zero-argument function type that returns a Flow of Integer.
 */
package app.flow3;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface SourceFlowProvider extends Function0<Flow<Integer>> {
}
