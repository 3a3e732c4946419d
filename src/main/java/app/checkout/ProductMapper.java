/*
 * Declares one mapping from Settings2 to a Flow; ProductModule.createProduct takes the empty
 * Companion and returns a PurchaseStatusRepository.
 */
package app.checkout;

import kotlinx.coroutines.flow.Flow;
import app.featuretoggle.Settings2;

public interface ProductMapper {

    Companion factory = Companion.INSTANCE;

    Flow map(Settings2 settings);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
