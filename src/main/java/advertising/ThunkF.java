/*
 * Declares a no-argument function type whose singleton factory builds an AdSessionCleanupFlow from
 * a MappingFunction and a ThunkD mapper.
 */
package advertising;

import kotlin.jvm.functions.Function0;

public interface ThunkF extends Function0 {
    ThunkFFactory FACTORY = ThunkFFactory.INSTANCE;

    final class ThunkFFactory {
        static final ThunkFFactory INSTANCE = new ThunkFFactory();

        private ThunkFFactory() {
        }

        public final ThunkF create(MappingFunction source, ThunkD mapper) {
            return new AdSessionCleanupFlow(source, mapper);
        }
    }
}
