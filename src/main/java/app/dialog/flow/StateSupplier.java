/*
 * Zero-argument function yielding a Flow of Integer; its single Default instance is the first
 * argument that HandleFactory.createHandle takes.
 */
package app.dialog.flow;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface StateSupplier extends Function0<Flow<Integer>> {
    Default DEFAULT = Default.INSTANCE;

    final class Default {
        static final Default INSTANCE = new Default();

        private Default() {
        }
    }
}
