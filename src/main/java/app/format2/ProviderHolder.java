package app.format2;

import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;

/**
 * Supplies a Flow provider. INSTANCE points at the nested Holder singleton, not at an
 * implementation of this interface.
 */
public interface ProviderHolder {
    @NotNull
    public static final Holder INSTANCE = Holder.INSTANCE;

    @NotNull
    Flow getProvider();

    final class Holder {
        @NotNull
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }
}
