package app.remoteconfig2

import analytics3.itemLoad
import cache.lazy.SuspendLazy
import config.ConfigHolder
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.tagOf
import store.RemoteConfigStore
import tracking.recordInto

/**
 * Loads the config holder once, on first use, and hands it to every [run] block.
 */
internal class RemoteConfigRepository2(
    private val store: RemoteConfigStore,
    private val loader: ConfigHolder,
) : Runner {
    /**
     * Every run call goes through this gate, so blocks receive the holder only after the load step
     * below has finished.
     */
    private val loadGate =
        SuspendLazy {
            // Debug log; the message is only built when the level is enabled
            val level = LogLevel2.DEBUG
            val tags = LogTags.Default
            val message: (LogContext) -> LogMessage = { LogMessage.Text("Initialize") }
            val logger = Logger.get().takeIf { it.isLoggable(level) }
            if (logger != null) {
                logger.log(level, tags.invoke(tagOf(this)), message(logger.context))
            }

            store.load<ConfigHolder>(
                itemLoad("remote_config_init") {
                    // The cache load is recorded into the itemLoad trace first. The holder is then
                    // returned as the block's result.
                    recordInto(loader.loadCache())

                    loader
                },
            )
        }

    /**
     * The block runs with the loaded holder as its receiver, and its result is passed straight
     * back to the caller.
     */
    override suspend fun <T> run(block: suspend ConfigHolder.() -> T): T = loadGate.getValue().block()
}
