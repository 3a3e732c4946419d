package app.dialog.flow;

import velvevio.Flow3;

/**
 * Not a Kotlin Function0, unlike its neighbours; invoke returns a Flow3 directly.
 */
public interface StateGetter {
    Flow3 invoke();

    Default DEFAULT = Default.INSTANCE;

    final class Default {
        static final Default INSTANCE = new Default();

        private Default() {
        }
    }
}
