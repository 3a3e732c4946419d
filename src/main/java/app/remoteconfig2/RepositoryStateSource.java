/*
 * StateSource backed by a ConfigHolder. Each invoke returns the Flow of booleans from the holder's
 * observe(), with nothing cached in this class.
 */
package app.remoteconfig2;

import config.ConfigHolder;
import kotlinx.coroutines.flow.Flow;

public final class RepositoryStateSource implements StateSource {
    private final ConfigHolder repository;

    public RepositoryStateSource(ConfigHolder repository) {
        this.repository = repository;
    }

    @Override
    public Flow<Boolean> invoke() {
        return this.repository.observe();
    }
}
