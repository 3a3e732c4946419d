package advertising;

import app.ads.BannerAdScreen;
import kotlin.coroutines.Continuation;

public interface EvaluatorB {
    EvaluatorBFactory FACTORY = EvaluatorBFactory.INSTANCE;

    Object evaluate(BannerAdScreen bannerAdScreen, Continuation continuation);

    final class EvaluatorBFactory {
        static final EvaluatorBFactory INSTANCE = new EvaluatorBFactory();

        private EvaluatorBFactory() {
        }

        /**
         * Argument order is kept when building AdRequestHandler; each call creates a new handler
         * instance.
         */
        public final EvaluatorB create(SecondSourceLookup secondSource, KeyedFlowMapper trigger) {
            return new AdRequestHandler(secondSource, trigger);
        }
    }
}
