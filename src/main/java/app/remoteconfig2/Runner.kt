package app.remoteconfig2

import config.ConfigHolder
import store.RemoteConfigStore

interface Runner {
    /**
     * The caller is resumed with what [block] returns; the block runs with the config holder as
     * its receiver.
     */
    suspend fun <T> run(block: suspend ConfigHolder.() -> T): T

    companion object Default {
        /**
         * Builds a new RemoteConfigRepository2 on every call. Instances are not shared between
         * calls.
         */
        fun create(remoteConfigStore: RemoteConfigStore, configHolder: ConfigHolder): Runner =
            RemoteConfigRepository2(remoteConfigStore, configHolder)
    }
}
