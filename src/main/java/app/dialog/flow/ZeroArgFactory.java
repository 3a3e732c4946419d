/*
 * Raw zero-argument function type; the single Default instance is the first argument of
 * StateFactory.createState.
 */
package app.dialog.flow;

import kotlin.jvm.functions.Function0;

public interface ZeroArgFactory extends Function0 {
    Default DEFAULT = Default.INSTANCE;

    final class Default {
        static final Default INSTANCE = new Default();

        private Default() {
        }
    }
}
