/*
 * Declares one method building a Flow from a Query and Settings2; the empty Companion is passed to
 * CheckoutModule.createCheckout, which returns an implementation.
 */
package app.checkout;

import kotlinx.coroutines.flow.Flow;
import app.featuretoggle.Settings2;
import app.functional.Query;

public interface CheckoutFactory {

    Companion factory = Companion.INSTANCE;

    Flow create(Query query, Settings2 settings);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
