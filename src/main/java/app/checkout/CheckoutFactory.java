package app.checkout;

import Rt.g_2;
import app.featuretoggle.Settings2;
import app.functional.Query;

public interface CheckoutFactory {

    Companion factory = Companion.INSTANCE;

    g_2 create(Query query, Settings2 settings);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
