/*
 * Declares a no-argument function type with a singleton factory that offers no creation method.
 */
package advertising;

import kotlin.jvm.functions.Function0;

public interface ThunkC extends Function0 {
    ThunkCFactory FACTORY = ThunkCFactory.INSTANCE;

    final class ThunkCFactory {
        static final ThunkCFactory INSTANCE = new ThunkCFactory();

        private ThunkCFactory() {
        }
    }
}
