package app.remoteconfig2

import analytics3.itemLoad
import config.ConfigHolder
import logging.Logger
import store.RemoteConfigStore

/**
 * Runs [step] on the loaded config holder inside a "remote_config_fetch" load trace. A failed
 * step is logged; the values already held stay in use.
 */
internal class ConfigLoader(
    private val repo: Runner,
    private val store: RemoteConfigStore,
    private val step: suspend ConfigHolder.() -> Result<Unit>,
) {
    suspend fun loadConfig() {
        store.load<Unit>(
            itemLoad("remote_config_fetch") {
                repo.run(step).onFailure { Logger.w(this@ConfigLoader, it) { "Remote config load failed" } }
                Unit
            },
        )
    }
}
