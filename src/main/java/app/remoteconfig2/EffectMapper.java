package app.remoteconfig2;

import app.tags.Identifiable;
import kotlinx.coroutines.flow.Flow;

/**
 * Maps a state to a Flow. DEFAULT is the companion handle passed to EffectMapperFactory.create.
 */
public interface EffectMapper {
    Default DEFAULT = Default.instance;

    Flow<Object> map(Identifiable state);

    final class Default {
        static final Default instance = new Default();

        private Default() {}
    }
}
