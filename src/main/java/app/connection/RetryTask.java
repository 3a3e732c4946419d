package app.connection;

import app.checkout.ProductMapper;
import app.connect3.Server;
import app.flow4.Fetcher;
import app.subscription3.DeeplinkSource;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/** The server a connection takes (the current one, or the VIP one for a VIP user), as a flow. */
public interface RetryTask extends Function0<Flow<Server>> {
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
