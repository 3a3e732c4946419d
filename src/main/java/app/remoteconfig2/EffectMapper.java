package app.remoteconfig2;

import app.tags.Identifiable;
import velvevio.Flow3;

/**
 * Maps a state to a Flow3. DEFAULT is the companion handle passed to EffectMapperFactory.create.
 */
public interface EffectMapper {
    Default DEFAULT = Default.instance;

    Flow3 map(Identifiable state);

    final class Default {
        static final Default instance = new Default();

        private Default() {}
    }
}
