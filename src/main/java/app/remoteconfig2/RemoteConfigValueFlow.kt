/*
 * Turns a key into a flow of that key's raw value, read from each state map the source emits,
 * skipping unchanged values and logging each new one at debug level.
 */
package app.remoteconfig2

import app.tags.Identifiable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.tagOf

class RemoteConfigValueFlow(
    private val source: StateResult,
) : EffectMapper {
    override fun map(key: Identifiable): Flow<Any> =
        source
            .invoke()
            .map {
                // The map is looked up by key.id, not by the key itself.
                val rawValue = it[key.id]

                // A missing or null entry ends the flow with IllegalArgumentException, so a map
                // without key.id fails on that emission.
                rawValue ?: throw IllegalArgumentException("RemoteConfig $key is not available. Did you forget to initialize it?")
            }.distinctUntilChanged()
            .onEach { value ->
                // Debug log of every distinct value; the message is only built when the level is enabled
                val level = LogLevel2.DEBUG
                val tags = LogTags.Default
                val message: (LogContext) -> LogMessage = {
                    LogMessage.Text("RemoteConfig value for ${key.id} changed to $value")
                }
                // The logger is used only if it accepts DEBUG, so the message lambda runs only
                // then.
                val logger = Logger.get().takeIf { it.isLoggable(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this)), message(logger.context))
                }
            }
}
