package app.dialog.flow;

import kotlinx.coroutines.flow.Flow;

/**
 * Not a Kotlin Function0, unlike its neighbours; invoke returns a Flow directly.
 */
public interface StateGetter {
    Flow<Boolean> invoke();

    Default DEFAULT = Default.INSTANCE;

    final class Default {
        static final Default INSTANCE = new Default();

        private Default() {
        }
    }
}
