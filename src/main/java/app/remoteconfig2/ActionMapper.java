package app.remoteconfig2;

import app.functional.Query;
import app.tags.Identifiable;
import velvevio.Flow3;

/**
 * Maps an action and the current state to a Flow3. DEFAULT is the companion handle passed to
 * ActionMapperFactory.create.
 */
public interface ActionMapper {
    Default DEFAULT = Default.instance;

    Flow3 map(Query action, Identifiable state);

    final class Default {
        static final Default instance = new Default();

        private Default() {}
    }
}
