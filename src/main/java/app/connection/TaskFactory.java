/*
 * Supplies a no-argument function that yields a Flow of Server values. The nested Holder,
 * reachable as FACTORY, builds the ServerSettingsFlowProvider implementation from a product
 * mapper, a fetcher and a deeplink source.
 */
package app.connection;

import app.checkout.ProductMapper;
import app.flow4.Fetcher;
import app.subscription3.DeeplinkSource;
import kotlin.jvm.functions.Function0;

public interface TaskFactory extends Function0<kotlinx.coroutines.flow.Flow<app.connect3.Server>> {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        /**
         * Each call builds a new provider; nothing is cached or shared between calls.
         */
        public final TaskFactory create(ProductMapper productMapper, Fetcher fetcher, DeeplinkSource deeplinkSource) {
            return new ServerSettingsFlowProvider(productMapper, fetcher, deeplinkSource);
        }
    }
}
