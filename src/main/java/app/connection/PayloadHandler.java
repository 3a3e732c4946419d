package app.connection;

import feed.sync.FeedSyncRepository;
import feed.sync.FeedSyncSettings;
import kotlin.jvm.functions.Function1;

public interface PayloadHandler extends Function1 {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        /**
         * Each call creates a new ServerListEventLogger from the given feed sync repository and
         * settings.
         */
        public final PayloadHandler create(FeedSyncRepository feedSyncRepository, FeedSyncSettings feedSyncSettings) {
            return new ServerListEventLogger(feedSyncRepository, feedSyncSettings);
        }
    }
}
