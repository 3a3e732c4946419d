package app.connection;

import app.checkout.ProductMapper;
import app.hashing.StringHasher;
import app.mapping2.LazyProvider;
import app.subscription3.DeeplinkSource;
import app.supplier2.ResultSupplier;
import kotlin.jvm.functions.Function1;

public interface StateReducer extends Function1 {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        /**
         * Arguments go to ServerRequestParamsBuilder in the same order. ResultSupplier here is the
         * app.supplier2 type, not the app.foreground interface of the same name.
         */
        public final StateReducer create(ResultSupplier resultSupplier, LazyProvider lazyProvider, StringHasher stringHasher, DeeplinkSource deeplinkSource) {
            return new ServerRequestParamsBuilder(resultSupplier, lazyProvider, stringHasher, deeplinkSource);
        }
    }
}
