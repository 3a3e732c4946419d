/*
 * Function type that produces a flow of untyped values, with an eagerly created Companion
 * singleton used as the receiver of StateSuppliers.create.
 */
package app.state.supplier;

import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function0;

public interface StateSupplier extends Function0<Flow<Object>> {
    Companion companion = Companion.instance;

    final class Companion {
        static final Companion instance;

        private Companion() {
        }

        static {
            Companion created = new Companion();
            instance = created;
        }
    }
}
