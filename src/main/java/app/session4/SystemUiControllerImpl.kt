/*
 * Holds the attached system UI listener and forwards status and navigation bar requests to it.
 * update attaches a listener and clear detaches it, each logging at debug level first. sync and
 * fetch suspend until a listener is attached, so calls made before update wait instead of being
 * dropped.
 */
package app.session4

import graphics.Color2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogSource
import logging.LogTags
import logging.Logger
import app.listener.ChangeListener

internal class SystemUiControllerImpl : SessionStore {
    /**
     * Null means detached, and since a StateFlow keeps only its latest value, attaching a second
     * listener replaces the first.
     */
    private val state: MutableStateFlow<ChangeListener?> = MutableStateFlow(null)

    // Suspends until a controller is attached.
    private suspend fun awaitFirstState() = state.filterNotNull().first()

    override fun clear() {
        val level = LogLevel2.DEBUG
        val tags: LogTags = LogTags.Default
        // This is invoked only when debug is loggable, and it reads state before the update below,
        // so it logs the listener being detached.
        val message: (LogContext) -> LogMessage = { LogMessage.Text("detachSystemUiController ${state.value}") }
        Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
            logger.log(level, tags.invoke(LogSource.of(this)), message(logger.context))
        }
        state.update { null }
    }

    override fun update(listener: ChangeListener) {
        val level = LogLevel2.DEBUG
        val tags: LogTags = LogTags.Default
        val message: (LogContext) -> LogMessage = { LogMessage.Text("attachSystemUiController $listener") }
        Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
            logger.log(level, tags.invoke(LogSource.of(this)), message(logger.context))
        }
        state.update { listener }
    }

    override suspend fun sync(
        color: Color2,
        darkIcons: Boolean,
        navBarDarkIcons: Boolean,
    ) {
        // Takes the first non-null controller, then applies both status bar and navigation bar
        // settings.
        // status bar colour, its dark content, the navigation bar's dark content
        awaitFirstState().onStateChanged(color, darkIcons, navBarDarkIcons)
    }

    /**
     * For example, a fetch made before any update suspends, and once update(listener) runs it
     * resumes and calls onVisibilityChanged on that listener once.
     */
    override suspend fun fetch(
        color: Color2,
        darkIcons: Boolean,
    ) {
        // status bar colour, its dark content
        awaitFirstState().onVisibilityChanged(color, darkIcons)
    }
}
