package app.remoteconfig2;

import app.tags.Identifiable;
import velvevio.Flow3;

/**
 * Same shape as EffectMapper.map, but has no companion handle.
 */
public interface StateMapper {
    Flow3 map(Identifiable state);
}
