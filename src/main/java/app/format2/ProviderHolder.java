package app.format2;

import java.util.List;
import kotlinx.coroutines.flow.Flow;
import locale.Locale2;
import org.jetbrains.annotations.NotNull;

/**
 * Supplies a Flow provider. INSTANCE points at the nested Holder singleton, not at an
 * implementation of this interface.
 */
public interface ProviderHolder {
    @NotNull
    public static final Holder INSTANCE = Holder.INSTANCE;

    @NotNull
    Flow<List<Locale2>> getProvider();

    final class Holder {
        @NotNull
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }
}
