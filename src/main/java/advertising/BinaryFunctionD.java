package advertising;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.transform.Transformer;

public interface BinaryFunctionD extends Function2 {
    BinaryFunctionDFactory FACTORY = BinaryFunctionDFactory.INSTANCE;

    final class BinaryFunctionDFactory {
        static final BinaryFunctionDFactory INSTANCE = new BinaryFunctionDFactory();

        private BinaryFunctionDFactory() {
        }

        /**
         * Arguments go positionally to PlacementEnabledChecker; the Function1 slot is untyped, so
         * a misplaced function still compiles.
         */
        public final BinaryFunctionD create(FunctionFactoryB ads, Function1 imageUrl, Transformer contentLoaded) {
            return new PlacementEnabledChecker(ads, imageUrl, contentLoaded);
        }
    }
}
