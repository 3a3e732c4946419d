/*
 * Runs config loading on execute through one ConfigLoader built from the runner, the store and
 * ConfigHolder::loadIfNecessary.
 */
package app.remoteconfig2

import config.ConfigHolder
import store.RemoteConfigStore

class RemoteConfigLoaderImpl(
    private val repo: Runner,
    private val store: RemoteConfigStore,
) : Executor2,
    Preloader {
    private val loader = ConfigLoader(repo, store, ConfigHolder::loadIfNecessary)

    override suspend fun execute() = loader.loadConfig()
}
