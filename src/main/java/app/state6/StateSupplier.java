package app.state6;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;
import platform.PlatformInfo;

/**
 * Supplies the platform info (maker, model, OS version, device type) as a flow.
 */
public interface StateSupplier extends Function0<Flow<PlatformInfo>> {
    final class Empty {
        static final Empty INSTANCE;

        /**
         * Private constructor, so INSTANCE is the only Empty there is.
         */
        private Empty() {}

        static {
            INSTANCE = new Empty();
        }
    }

    /**
     * Callers pass DEFAULT as the receiver for StateSupplierFactory.create.
     */
    Empty DEFAULT = Empty.INSTANCE;
}
