/*
 * Zero-argument function that supplies a Flow of booleans. DEFAULT is the handle
 * StateSourceFactory.create takes as its first argument.
 */
package app.remoteconfig2;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface StateSource extends Function0<Flow<Boolean>> {
    Default DEFAULT = Default.instance;

    final class Default {
        static final Default instance = new Default();

        private Default() {}
    }
}
