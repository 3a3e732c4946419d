/*
 * No-argument Kotlin function whose invoke returns a Flow of Integer values.
 */
package app.callbacks;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface StopCallback extends Function0<Flow<Integer>> {
}
