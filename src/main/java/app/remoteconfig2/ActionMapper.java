package app.remoteconfig2;

import app.functional.Query;
import app.tags.Identifiable;
import kotlinx.coroutines.flow.Flow;

/**
 * Maps an action and the current state to a Flow. DEFAULT is the companion handle passed to
 * ActionMapperFactory.create.
 */
public interface ActionMapper {
    Default DEFAULT = Default.instance;

    Flow map(Query action, Identifiable state);

    final class Default {
        static final Default instance = new Default();

        private Default() {}
    }
}
