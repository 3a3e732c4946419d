/*
 * A zero-argument function that produces a Flow of Boolean values.
 */
package app.privacy;

import kotlin.jvm.functions.Function0;

public interface SimpleCallback extends Function0<kotlinx.coroutines.flow.Flow<Boolean>> {
}
