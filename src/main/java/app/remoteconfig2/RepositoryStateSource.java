package app.remoteconfig2;

import config.ConfigHolder;
import velvevio.Flow3;

public final class RepositoryStateSource implements StateSource {
    private final ConfigHolder repository;

    public RepositoryStateSource(ConfigHolder repository) {
        this.repository = repository;
    }

    @Override
    public Flow3 invoke() {
        return this.repository.observe();
    }
}
