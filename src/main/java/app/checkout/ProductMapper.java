package app.checkout;

import Rt.g_2;
import app.featuretoggle.Settings2;

public interface ProductMapper {

    Companion factory = Companion.INSTANCE;

    g_2 map(Settings2 settings);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
