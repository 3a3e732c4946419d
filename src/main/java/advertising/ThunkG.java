/*
 * Declares a no-argument function type with a singleton factory that offers no creation method.
 */
package advertising;

import kotlin.jvm.functions.Function0;

public interface ThunkG extends Function0 {
    ThunkGFactory FACTORY = ThunkGFactory.INSTANCE;

    final class ThunkGFactory {
        static final ThunkGFactory INSTANCE = new ThunkGFactory();

        private ThunkGFactory() {
        }
    }
}
