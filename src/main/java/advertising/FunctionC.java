package advertising;

import kotlin.jvm.functions.Function1;

import app.remoteconfig2.ActionMapper;

public interface FunctionC extends Function1 {
    FunctionCFactory FACTORY = FunctionCFactory.INSTANCE;

    final class FunctionCFactory {
        static final FunctionCFactory INSTANCE = new FunctionCFactory();

        private FunctionCFactory() {
        }

        /**
         * Builds a new EgWrapperB, which pairs DismissAction with the app advertising config key.
         */
        public final FunctionC create(ActionMapper source) {
            return new EgWrapperB(source);
        }
    }
}
