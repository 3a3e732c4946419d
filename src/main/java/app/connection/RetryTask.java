package app.connection;

import app.checkout.ProductMapper;
import app.flow4.Fetcher;
import app.subscription3.DeeplinkSource;
import kotlin.jvm.functions.Function0;

public interface RetryTask extends Function0 {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        /**
         * Same arguments as TaskFactory.create, but returns a ServerModeFlowProvider, constructed
         * anew on each call.
         */
        public final RetryTask create(ProductMapper productMapper, Fetcher fetcher, DeeplinkSource deeplinkSource) {
            return new ServerModeFlowProvider(productMapper, fetcher, deeplinkSource);
        }
    }
}
